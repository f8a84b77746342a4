/*
 * Lists areas grouped into sections, one section per parent entity and one row per child, and
 * turns a tap on a child into a registration request for that region. A tap opens a confirm
 * dialog. Confirming reads the phone number from preferences and the password from the hosting
 * activity's intent, then posts both with the region id under request key 0. The shared callback
 * handles the reply: on success it saves the returned user fields to preferences, shows a toast
 * and finishes all activities through MyApplication. Its other branches show a failure message or
 * nothing, and each branch ends by closing the round progress dialog.
 */
package me.jerry.mymenuofwechat.djkj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.pc.ioc.internet.AjaxCallBack;
import com.android.pc.ioc.internet.FastHttp;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.lynnchurch.alertdialog.AlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import me.jerry.mymenuofwechat.R;
import me.jerry.mymenuofwechat.djkj.model.AreaSelectorEntity;
import me.jerry.mymenuofwechat.djkj.model.RegisterReturnEntity;
import me.jerry.mymenuofwechat.widgets.MyApplication;
import me.jerry.mymenuofwechat.widgets.PinnedHeaderList.SectionedBaseAdapter;

import util.Action;
import util.MyProgressDialogUtil;
import util.NetURL;
import util.SPUtils;
import util.T;

public class SecondAreaAdapter extends SectionedBaseAdapter{

    private static String TAG = SecondAreaAdapter.class.getSimpleName();

    private  LayoutInflater inflater;
    private Activity context;

    private AlertDialog mDialog;

    private List<AreaSelectorEntity.ChildrenEntity> areaSelectorEntities = new ArrayList<AreaSelectorEntity.ChildrenEntity>();

    private PopupWindow	popupWindow		= null;

    /**
     * Per the labels in the switch, status 0 is success and 1 is failure. The key is the one set
     * on the request's InternetConfig, and the only request in this class sets 0.
     */
    AjaxCallBack back = new AjaxCallBack() {

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public void callBack(ResponseEntity entity) {
            switch (entity.getStatus()) {
                case 0:// 成功
                    String s = entity.getContentAsString();
                    switch (entity.getKey()) {
                        case 0:// 注册
                            // The body must be present and not the literal "null"; otherwise
                            // registration is reported as failed.
                            if(s!=null && !"null".equals(s)) {
                                // A body containing "input" is taken to mean the chosen village
                                // has no village distributor, the message shown in the else
                                // branch.
                                if (!s.contains("input")) {
                                RegisterReturnEntity user = JSON.parseObject(s, RegisterReturnEntity.class);
                                String register_return_id = user.getId();
                                    String register_return_loginId = user.getLoginId();
                                    String user_name = user.getName();
                                    String user_id_card = user.getIdCard();
                                    String regionID = user.getRegionId();
                                    String regionName = user.getRegionName();
                                SPUtils.put(context, Action.BANG_NONG_REGISTER_RETURN_ID, register_return_id);
                                SPUtils.put(context,Action.BANG_NONG_REGISTER_RETURN_LOGINID,register_return_loginId);
                                // The login id is also saved as the user's phone.
                                SPUtils.put(context, Action.BANG_NONG_USER_PHONE, register_return_loginId);
                                // Name and ID card are written together whenever either one is
                                // present.
                                if (user_name != null||user_id_card != null) {
                                    SPUtils.put(context, Action.BANG_NONG_PERSON_NAEE, user_name);
                                    SPUtils.put(context, Action.BANG_NONG_PERSON_ID_CARD, user_id_card);
                                }
                                    // The region is saved only when both id and name are real
                                    // values, neither null nor the string "null".
                                    if (regionID !=null && !"null".equals(regionID) && regionName != null && !"null".equals(regionName)) {
                                        SPUtils.put(context, Action.BANG_NONG_REGION_ID,regionID);
                                        SPUtils.put(context, Action.BANG_NONG_REGION_NAME,regionName);
                                    }
                                SPUtils.put(context, Action.BANG_NONG_REGISTER_RETURN_ID, register_return_id);
                                SPUtils.put(context, Action.BANG_NONG_REGISTER_RETURN_LOGINID,register_return_loginId);
                                T.show(context, "注册成功", 1000);

                                // After a successful registration, every activity tracked by
                                // MyApplication is finished.
                                MyApplication.getInstance().finishAll();
                                MyProgressDialogUtil.closeRoundProcessDialog();
                                } else {
                                    T.show(context, "抱歉，此村点没有村分销商", 1000);
                                    MyProgressDialogUtil.closeRoundProcessDialog();
                                }

                            } else {
                                T.show(context, "注册失败", 1000);
                                MyProgressDialogUtil.closeRoundProcessDialog();
                            }
                            break;
                        default:
                            MyProgressDialogUtil.closeRoundProcessDialog();
                            break;
                    }
                    break;

                case 1:// 失败
                    T.show(context, "获取信息失败！", 1000);
                    MyProgressDialogUtil.closeRoundProcessDialog();
                    break;
                default:
                    MyProgressDialogUtil.closeRoundProcessDialog();
                    break;
            }
        }

    };

    /**
     * An Activity rather than a plain Context is needed because the confirm handler reads the
     * password from getIntent().
     */
    public SecondAreaAdapter(Activity context, List<AreaSelectorEntity.ChildrenEntity> areaSelectorEntities) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        this.areaSelectorEntities = areaSelectorEntities;
        this.context = context;
    }

    @Override
    public Object getItem(int section, int position) {
        // Rows expose no item object or id; getItemView reads entries from the list directly.
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A null list counts as zero sections.
        return areaSelectorEntities != null?areaSelectorEntities.size():0;
    }

    @Override
    public int getCountForSection(int section) {
        // A section whose children list is null has no rows.
        return areaSelectorEntities.get(section).getChildren() != null ? areaSelectorEntities.get(section).getChildren().size() : 0;
    }


    @Override
    public View getItemView(final int section, final int position, View convertView,  ViewGroup parent) {
        LinearLayout layout = null;
        // A new layout is inflated when nothing is recycled. A recycled view is cast to
        // LinearLayout, so every row view must be one.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.list_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(areaSelectorEntities.get(section)
                .getChildren().get(position).getText());
        // A new listener is set on every bind, so a recycled layout acts on the section and
        // position it now shows, not the ones it was first made for.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               int areaId = areaSelectorEntities.get(section).getChildren().get(position).getId();
                String areaName = areaSelectorEntities.get(section).getChildren().get(position).getText();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("您选择的是：") .setMessage(areaName)
                        .setPositiveButton("确认",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The phone defaults to "" when nothing is stored. That, like a
                                // missing or empty password, leads to the "please register again"
                                // message instead of a request.
                                String phone = SPUtils.get(context, Action.REGISTER_USER_PHONE, "").toString();
                                String password = context.getIntent().getStringExtra(Action.REGISTER_USER_PASSWORD);
                                InternetConfig config = new InternetConfig();
                                // Key 0 routes the reply to the registration branch of back.
                                config.setKey(0);
                                if (!"".equals(phone) && password != null && !"".equals(password)) {
                                    LinkedHashMap<String, String> params0 = new LinkedHashMap<String, String>();
                                    params0.put("username", phone);
                                    params0.put("password", password);
                                    // The id of the tapped child area is sent as regionId.
                                    params0.put("regionId", String.valueOf(areaId));
                                    FastHttp.ajax(NetURL.APPUSER_REGISTER_REGISTER, params0, config, back);
                                }else{
                                    T.show(context, "请重新注册", 1000);
                                }
                            }
                        }).
                        setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                // The dialog is kept in mDialog and can be dismissed with back or an outside
                // touch. The Cancel button does nothing beyond closing it.
                mDialog = builder.create();
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setCancelable(true);
                mDialog.show();
            }
        });
        return layout;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        ((TextView) layout.findViewById(R.id.textItem)).setText(areaSelectorEntities.get(section).getText());
        return layout;
    }
}
