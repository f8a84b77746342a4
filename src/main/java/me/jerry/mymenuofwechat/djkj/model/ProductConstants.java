/*
 * Holds product-type codes: two int constants for platform versus merchant goods, and two String
 * values for ordinary versus group-purchase goods.
 */
package me.jerry.mymenuofwechat.djkj.model;

public class ProductConstants {
    /**
     * 平台商品类型
     */
    public static final int PLATFORM = 0;
    /**
     * 商家商品类型
     */
    public static final int MERCHANT = 1;
    /**
     * 非拼团商品类型（普通）
     */
    public static String ORDINARY ="false";
    /**
     * 拼团商品类型
     */
    public static String GROUP_PURCHASE ="true";
}
