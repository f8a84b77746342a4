/*
 * Groups the data for one home page: a list of carousel images, a list of ProductSorts and a list
 * of Goods, each set and read whole through its own setter and getter. The setters store the given
 * list itself and the getters return that same reference, so a caller that changes a returned list
 * changes this object's content. Two static nested classes describe single records:
 * PhotoCarouselImgListEntity for one carousel image, and ProductsListEntity for one product with
 * prices, codes and an image URL. Every field starts as null, zero or false until its setter runs.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;
import java.util.List;

public class HomePageEntity implements Serializable {
    private List<PhotoCarouselImgListEntity> photoCarouselImgList;
    /**
     * The setter takes the list as given, so passing null is accepted and later returned as null.
     */
    private List<ProductSorts> productSorts;
    /**
     * Holds Goods rather than the nested ProductsListEntity, so the two product shapes are
     * separate types and one cannot stand in for the other.
     */
    private List<Goods> productsList;

    public void setPhotoCarouselImgList(List<PhotoCarouselImgListEntity> photoCarouselImgList) {
        this.photoCarouselImgList = photoCarouselImgList;
    }

    public void setProductSorts(List<ProductSorts> productSorts) {
        this.productSorts = productSorts;
    }

    public void setProductsList(List<Goods> productsList) {
        this.productsList = productsList;
    }

    public List<PhotoCarouselImgListEntity> getPhotoCarouselImgList() {
        return photoCarouselImgList;
    }

    public List<ProductSorts> getProductSorts() {
        return productSorts;
    }

    public List<Goods> getProductsList() {
        return productsList;
    }

    /**
     * One product record with its own getters and setters, independent of the outer class's lists.
     */
    public static class ProductsListEntity {
        private String barcode;
        private int belonging;
        private String code;
        /**
         * Typed as Object, so whatever is set comes back unchanged and a caller must check its
         * runtime type before use.
         */
        private Object createTime;
        private int id;
        private String imageURL;
        private String name;
        /**
         * Both prices are ints that default to 0, so an unset price reads as zero rather than as
         * missing, and a fractional value cannot be held as is.
         */
        private int originalPrice;
        private int presentPrice;
        private boolean productType;
        private String remark;
        private String stardard;
        private String subtitle;
        private int villageDistributionCommission;

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setBelonging(int belonging) {
            this.belonging = belonging;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPresentPrice(int presentPrice) {
            this.presentPrice = presentPrice;
        }

        public void setProductType(boolean productType) {
            this.productType = productType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStardard(String stardard) {
            this.stardard = stardard;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setVillageDistributionCommission(int villageDistributionCommission) {
            this.villageDistributionCommission = villageDistributionCommission;
        }

        public String getBarcode() {
            return barcode;
        }

        public int getBelonging() {
            return belonging;
        }

        public String getCode() {
            return code;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getName() {
            return name;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getPresentPrice() {
            return presentPrice;
        }

        public boolean isProductType() {
            return productType;
        }

        public String getRemark() {
            return remark;
        }

        public String getStardard() {
            return stardard;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getVillageDistributionCommission() {
            return villageDistributionCommission;
        }
    }

    /**
     * One carousel entry; it is Serializable, so a HomePageEntity holding a list of these can be
     * serialized along with its elements.
     */
    public static class PhotoCarouselImgListEntity implements Serializable {
        private String content;
        /**
         * A primitive int, so it reads 0 when setId has never been called.
         */
        private int id;
        private String imageURL;
        private String title;

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getTitle() {
            return title;
        }
    }
}
