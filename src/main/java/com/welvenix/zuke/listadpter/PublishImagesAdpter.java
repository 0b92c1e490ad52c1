/*
 * Runs a photo grid for publishing. Each entry is either a chosen image, drawn from its local file
 * with an upload status label and a delete button, or the add tile, which opens a picker. Deleting
 * an image removes it through ArrayAdapter.remove, refreshes the grid and resizes the GridView to
 * fit its rows. The add tile asks for storage and camera permission, then opens Matisse for at
 * most MAX_NUM minus the current entry count, and the picked result returns to the host Activity
 * under REQUEST_CODE_CHOOSE. The context must be an Activity, because both the permission request
 * and the picker cast it.
 */
package com.welvenix.zuke.listadpter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvenix.zuke.R;
import com.welvenix.zuke.datatype.ImagesChoosed;
import com.welvenix.zuke.pub.Utility;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class PublishImagesAdpter extends ArrayAdapter<ImagesChoosed> {
    int mResourceId;
    Context mContext;
    GridView mGridView;
    /**
     * Same list object that the constructor hands to ArrayAdapter, so remove() on the adapter also
     * shrinks it until setData replaces it.
     */
    List<ImagesChoosed> mImagesChooseds;


    public PublishImagesAdpter(Context context, int resource, List<ImagesChoosed> objects, GridView gridView) {
        super(context, resource, objects);
        mResourceId = resource;
        mContext = context;
        mGridView = gridView;
        mImagesChooseds = objects;
    }

    /**
     * Points getView at the new list, redraws, then recomputes the GridView height; a
     * NoSuchFieldException from the height helper is only printed.
     */
    public void setData(List<ImagesChoosed> objects) {
        mImagesChooseds = objects;
        notifyDataSetChanged();
        try {
            Utility.setGridViewHeightBasedOnChildren(mGridView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public class viewHolder {
        ImageView addImage;
        ImageView delete;
        ImageView deleteImage;
        LinearLayout linAddImage;
        TextView uploadingTextview;
    }

    /**
     * Passed to Matisse.forResult, so the host Activity receives the picked images under this
     * code.
     */
    public static int REQUEST_CODE_CHOOSE = 22;
    /**
     * Compared with the entry count, add tile included when it is in the list. For example, one
     * tile plus two images gives size 3, so the picker allows 4, and once size reaches 7 the add
     * tile hides.
     */
    public int MAX_NUM = 7;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ImagesChoosed item = mImagesChooseds.get(position);

        View view;

        viewHolder holder;


        // Inflates a fresh row on every call and ignores convertView, so visibility and listeners
        // always start from the layout defaults.
        view = LayoutInflater.from(getContext()).inflate(mResourceId, null);
        holder = new viewHolder();
        holder.addImage = (ImageView) view.findViewById(R.id.image);
        holder.deleteImage = (ImageView) view.findViewById(R.id.image_delete);
        holder.delete = (ImageView) view.findViewById(R.id.delete);
        holder.linAddImage = (LinearLayout) view.findViewById(R.id.lin_add);
        holder.uploadingTextview = (TextView) view.findViewById(R.id.tv_uploading);

        view.setTag(holder);
        // Hidden by default; only the uploading and failed statuses show it again below.
        holder.uploadingTextview.setVisibility(View.GONE);
        if (item.isImage()) {
            holder.deleteImage.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.linAddImage.setVisibility(View.GONE);
            File file = new File(item.getPath());
            Glide.with(mContext).load(file).asBitmap().into(holder.addImage);

            // The uploading status shows the label with its layout text, while the failed status
            // replaces the text first; a status matching none of the three keeps the label hidden.
            if (item.getUploadStatus().equals(ImagesChoosed.UPLOADING))
                holder.uploadingTextview.setVisibility(View.VISIBLE);
            else if (item.getUploadStatus().equals(ImagesChoosed.UPLOAD_SUCCEED)) {
                holder.uploadingTextview.setVisibility(View.GONE);
            } else if (item.getUploadStatus().equals(ImagesChoosed.UPLOAD_FAILED)) {
                holder.uploadingTextview.setText("上传失败");
                holder.uploadingTextview.setVisibility(View.VISIBLE);
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes through ArrayAdapter, then resizes the grid the same way setData
                    // does so the GridView height follows the smaller count.
                    remove(item);
                    notifyDataSetChanged();
                    try {
                        Utility.setGridViewHeightBasedOnChildren(mGridView);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            holder.deleteImage.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.VISIBLE);
            holder.linAddImage.setVisibility(View.VISIBLE);
            // Hides the add tile once the list holds MAX_NUM entries, so no more images can be
            // requested.
            if (mImagesChooseds.size() == MAX_NUM) {
                holder.addImage.setVisibility(View.GONE);
                holder.linAddImage.setVisibility(View.GONE);
            }
            holder.addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests only the remaining room, for example MAX_NUM 7 minus size 4 allows
                    // 3 more picks.
                    PickPhotos(MAX_NUM - mImagesChooseds.size());
                }
            });

        }

        return view;
    }

    /**
     * The permission request and the picker need an Activity, so this casts mContext and fails if
     * the adapter was built with another Context.
     */
    private void PickPhotos(int num) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);

        // With RxPermissions, request emits one Boolean that is true only when every listed
        // permission is granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            Utility.ShowToast(mContext, mContext.getString(R.string.permission_request_denied));
                        } else {
                            // Opens the picker for JPEG and PNG with numbered selection and
                            // in-picker camera capture. Captured photos go through the given
                            // FileProvider authority, selection is capped at num, and the screen
                            // is locked to portrait.
                            Matisse.from((Activity) mContext)
                                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                                    .countable(true)
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.welvenix.zuke.fileProvider"))
                                    .maxSelectable(num)
                                    .gridExpectedSize(320)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .thumbnailScale(0.85f)
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
