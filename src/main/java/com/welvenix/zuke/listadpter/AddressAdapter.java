/*
 * Lists a user's addresses one row each and lets the user delete or edit a row. Delete asks for
 * confirmation and shows a progress dialog. It then posts a request: success removes the row
 * locally and refetches user info, while failure stops the dialog and shows the message as a
 * toast. Edit stores the chosen address in DataManager and opens AddAddressActivity for a result,
 * which works only when the context is an AddressManagerActivity. Rows come from the adapter's own
 * mAddresses list, which SetData can replace.
 */
package com.welvenix.zuke.listadpter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvenix.fragmentme.AddAddressActivity;
import com.welvenix.fragmentme.AddressManagerActivity;
import com.welvenix.zuke.Protocol.ProtocolManager;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datamanager.DataManager;
import com.welvenix.zuke.datatype.ResponseData;
import com.welvenix.zuke.datatype.UserInfo;
import com.welvenix.zuke.pub.Utility;
import com.welvenix.zuke.ui.CustomDialog;
import com.welvenix.zuke.volleyHelper.ApplicationController;
import com.welvenix.zuke.volleyHelper.GlobalProcessDialog;
import com.welvenix.zuke.volleyHelper.GsonRequest;
import com.welvenix.zuke.volleyHelper.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends ArrayAdapter<UserInfo.Address> {

    int mResourceId;
    /**
     * This list drives getView, getCount and deleteAddress. It is the caller's list itself, not a
     * copy, so removals here also change the caller's list.
     */
    List<UserInfo.Address> mAddresses;
    Context mContext;

    public AddressAdapter(Context context, int resource, List<UserInfo.Address> objects) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (objects == null){
            mAddresses = new ArrayList<>();
        }else{
            mAddresses = objects;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserInfo.Address item = mAddresses.get(position);

        View view;
        viewHolder viewHolder;

        // A new row is inflated once and its views are looked up once. A recycled row gets them
        // back from the tag, skipping findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            viewHolder= new viewHolder();
            viewHolder.defualtView = (TextView) view.findViewById(R.id.moren);
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.name);
            viewHolder.phonenumTextView = (TextView) view.findViewById(R.id.phone);
            viewHolder.addressTextView = (TextView) view.findViewById(R.id.address_context);
            viewHolder.deleteButton= (TextView) view.findViewById(R.id.shanchu);
            viewHolder.editButton = (TextView) view.findViewById(R.id.bianji);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (viewHolder) view.getTag();
        }

        // Uses endsWith, so any value ending in "1" marks the default, and a null value throws.
        // INVISIBLE keeps the label's space, so rows stay aligned.
        if (item.getDefaultaddress().endsWith("1")){
            viewHolder.defualtView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.defualtView.setVisibility(View.INVISIBLE);
        }

        viewHolder.nameTextView.setText(item.getName());
        viewHolder.phonenumTextView.setText(item.getPhonenum());
        viewHolder.addressTextView.setText(item.getPcaddress() + "  " + item.getFulladdress());
        // Listeners are set on every bind because a recycled view may now show another position.
        // The captured position decides which address is deleted.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("是否确定从地址列表删除此地址？");
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Shown before the request is queued. Both failure paths in
                                // deleteAddress stop it.
                                GlobalProcessDialog.ShowProcessDialogNoThread(mContext, "地址删除中");
                                deleteAddress(position);
                            }
                        });

                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });

        viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                // Only the id travels in the bundle; the whole address object is passed through
                // DataManager.
                DataManager.getInstance().setChoosedAddress(item);
                Bundle bundle = new Bundle();
                bundle.putString("TITLE_TEXT", AddAddressActivity.Title_Edit_Address);
                bundle.putString("address_id", item.getAddressid());
                intent.putExtras(bundle);
                ((AddressManagerActivity)mContext).startActivityForResult(intent, AddressManagerActivity.Request_Edit);
            }
        });

        return view;
    }

    @Override
    public int getCount(){
        // Counts mAddresses, which SetData may replace, rather than the list ArrayAdapter was
        // built with.
        return mAddresses.size();
    }

    public class viewHolder {
        TextView defualtView;
        TextView nameTextView;
        TextView phonenumTextView;
        TextView addressTextView;
        TextView deleteButton;
        TextView editButton;
    }

    /**
     * pos is used twice: getParams looks up the address id when the request is sent, and
     * onResponse removes by that index on success. The list must not change between those two
     * points, or a different entry is deleted or removed.
     */
    private void deleteAddress(final int pos){
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // The row is removed from the list only when ret is 0. User data is then fetched
                // again so the stored address list matches; its reply closes the dialog.
                if (response.getRet() == 0){
                    mAddresses.remove(pos);
                    notifyDataSetChanged();//刷新列表
                    ProtocolManager.getUserInfo(mContext, false, true);//重新获取用户数据
                } else {
                    GlobalProcessDialog.StopProcessDialog();
                    Utility.ShowToast(mContext, response.getMessage());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalProcessDialog.StopProcessDialog();
                Utility.ShowToast(mContext, VolleyErrorHelper.getMessage(error));
            }
        };

        // Volley calls getParams when it builds the request body, so the user id, token and
        // address are read at send time, not at click time.
        GsonRequest<ResponseData> ResponseGsonRequest = new GsonRequest<ResponseData>(Request.Method.POST,
                ProtocolManager.getUrl(23), ResponseData.class, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String userID = DataManager.getInstance().getUserID();
                String token = DataManager.getInstance().getToken();
                String adString = mAddresses.get(pos).getAddressid();

                return ProtocolManager.deleteaddressParams(adString, token, userID);
            }
        };
        ApplicationController.getInstance().addToRequestQueue(ResponseGsonRequest);
    }

    /**
     * A non-null list replaces mAddresses by reference, while null empties the current list in
     * place. Neither path calls notifyDataSetChanged, so the caller must do so for the rows to
     * update.
     */
    public void SetData(List<UserInfo.Address> addresses){
        if (addresses != null){
            mAddresses = addresses;
        }else{
            mAddresses.clear();
        }
    }
}
