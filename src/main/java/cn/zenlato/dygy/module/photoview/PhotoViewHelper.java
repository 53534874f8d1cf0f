package cn.zenlato.dygy.module.photoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * PhotoViewHelper方法封装，PhotoViewHelper框架
 */
public class PhotoViewHelper
{
    /**
     * Request code for startActivityForResult; onActivityResult only handles results that carry
     * this code.
     */
    private final int REQUEST_PHOTOVIEW_CODE = 100;//申请预览值
    /**
     * Must equal the code ViewPagerActivity passes to setResult, or deletions are never reported.
     */
    private final int RESULT_PHOTOVIEW_CODE = 101;//预览结果 值
    /**
     * Copied into the isCanDelete extra on each open; the screen hides its delete button when this
     * is false.
     */
    private boolean mIsCanDelete = false;//是否可删除，默认不可删除
    private OnPhotoViewDeletedListener mOnPhotoViewDeletedListener;//删除图片后的回调接口

    public interface OnPhotoViewDeletedListener
    {
        void onDeletedListener(List<String> deletedPicPaths);
    }

    public PhotoViewHelper(@NonNull OnPhotoViewDeletedListener listenerDelegeted)
    {
        mOnPhotoViewDeletedListener = listenerDelegeted;
    }

    /**
     * 是否可删除
     *
     * @param isCanDelete
     * @return
     */
    public PhotoViewHelper setIsCanDelete(boolean isCanDelete)
    {
        // Returns this so calls can chain, e.g. setIsCanDelete(true).openPhotoView(...).
        mIsCanDelete = isCanDelete;
        return this;
    }

    /**
     * 预览图片
     *
     * @param fromAc         Activity
     * @param pics           图片数据
     * @param positionPicIdx 预览第几条数据
     */
    public void openPhotoView(Activity fromAc, @NonNull List<String> pics, int positionPicIdx)
    {
        openPhotoViewBase(fromAc, pics, positionPicIdx, null);
    }

    /**
     * 预览图片
     *
     * @param fromFg         support包的Fragment
     * @param pics           图片数据
     * @param positionPicIdx 预览第几条数据
     */
    public void openPhotoView(Fragment fromFg, @NonNull List<String> pics, int positionPicIdx)
    {
        openPhotoViewBase(fromFg, pics, positionPicIdx, null);
    }

    /**
     * 预览图片  fromFg
     *
     * @param fromFg
     * @param pics           图片数据
     * @param positionPicIdx 预览第几条数据
     */
    public void openPhotoView(android.app.Fragment fromFg, @NonNull List<String> pics, int positionPicIdx)
    {
        openPhotoViewBase(fromFg, pics, positionPicIdx, null);
    }

    /**
     * 预览图片  fromAc
     *
     * @param fromAc             Activity
     * @param pics               图片数据
     * @param positionPicPathIdx 预览图片的地址
     */
    public void openPhotoView(Activity fromAc, @NonNull List<String> pics, String positionPicPathIdx)
    {
        openPhotoViewBase(fromAc, pics, -1, positionPicPathIdx);
    }

    /**
     * 预览图片  fromFg
     *
     * @param fromFg             support包的Fragment
     * @param pics               图片数据
     * @param positionPicPathIdx 预览图片的地址
     */
    public void openPhotoView(Fragment fromFg, @NonNull List<String> pics, String positionPicPathIdx)
    {
        openPhotoViewBase(fromFg, pics, -1, positionPicPathIdx);
    }

    /**
     * 预览图片  fromFg
     *
     * @param fromFg
     * @param pics               图片数据
     * @param positionPicPathIdx 预览图片的地址
     */
    public void openPhotoView(android.app.Fragment fromFg, @NonNull List<String> pics, String positionPicPathIdx)
    {
        openPhotoViewBase(fromFg, pics, -1, positionPicPathIdx);
    }

    /**
     * 预览图片 base
     *
     * @param fromObj               预览图片的来源
     * @param pics                  图片数据
     * @param positionPicIdx        预览第几条数据
     * @param positionPicPathIdx    预览图片的地址
     */
    private void openPhotoViewBase(Object fromObj, List<String> pics, int positionPicIdx, String positionPicPathIdx)
    {
        // With no listener the call does nothing and no screen opens.
        if (mOnPhotoViewDeletedListener == null)
        {
            return;
        }
        
        Context context = getContext(fromObj);
        // A Fragment whose getActivity returns null yields no Context here, so the open is
        // skipped.
        if (context == null){
            return;
        }
        
        Intent intent = new Intent(context, ViewPagerActivity.class);
        // -1 marks an index that was not given; the path overloads always pass -1, so only the
        // path extra is set for them.
        if (positionPicIdx != -1)
        {
            intent.putExtra("CurrentLookOverPathIndex", positionPicIdx);
        }

        if (!TextUtils.isEmpty(positionPicPathIdx))
        {
            intent.putExtra("CurrentLookOverPath", positionPicPathIdx);
        }

        if (pics != null)
        {
            // The list must be Serializable, as ArrayList is, or this cast throws
            // ClassCastException.
            intent.putExtra("pics", (Serializable) pics);
        }
        intent.putExtra("isCanDelete", mIsCanDelete);
        startPhotoViewScreen(fromObj, intent, REQUEST_PHOTOVIEW_CODE);
    }

    /**
     * 判断预览图片返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (mOnPhotoViewDeletedListener == null){
            return;
        }
        // ViewPagerActivity returns 101 on every exit, so the deletepics extra, present only after
        // at least one delete, decides whether the listener fires.
        if (requestCode == REQUEST_PHOTOVIEW_CODE && resultCode == RESULT_PHOTOVIEW_CODE
                && data != null)
        {
            Serializable stringArrayListExtra = data.getSerializableExtra("deletepics");
            if (stringArrayListExtra != null)
            {
                mOnPhotoViewDeletedListener.onDeletedListener((List<String>) stringArrayListExtra);
            }
        }
    }

    /**
     * 启动预览图片界面
     *
     * @param fromObj 来源Activity或Fragment
     * @param intent  数据
     * @param request 来源码
     */
    private void startPhotoViewScreen(Object fromObj, Intent intent, int request)
    {
        if (fromObj == null){
            return;
        }
        // Objects of any other type are ignored and nothing starts.
        if (fromObj instanceof Activity){
            ((Activity)fromObj).startActivityForResult(intent, request);
        }else if (fromObj instanceof Fragment){
            ((Fragment)fromObj).startActivityForResult(intent, request);
        }else if (fromObj instanceof android.app.Fragment){
            ((android.app.Fragment)fromObj).startActivityForResult(intent, request);
        }
    }

    private Context getContext(Object fromObj){
        if (fromObj == null){
            return null;
        }
        if (fromObj instanceof Activity){
            return  (Activity)fromObj;
        }else if (fromObj instanceof Fragment){
            return  ((Fragment)fromObj).getActivity();
        }else if (fromObj instanceof android.app.Fragment){
            return  ((android.app.Fragment)fromObj).getActivity();
        }
        return null;
    }

    /**
     * 将sdcard下的图片路径改成，picasso加载需要的格式 [include:file:///]
     * <p>
     * 例如：升成file:///mnt/sdcard/xx/xx/xx.jpg
     *
     * @param filePaths
     * @return
     */

    public List<String> pathToPicassoFilePath(List<String> filePaths)
    {
        if (filePaths == null)
        {
            return null;
        }

        int size = filePaths.size();
        if (size == 0)
        {
            // An empty list is returned as the same instance; a non-empty one yields a new list.
            return filePaths;
        }
        List<String> picassnodFilePaths = new ArrayList<>(size);
        Iterator<String> iterator = filePaths.iterator();
        while (iterator.hasNext())
        {
            picassnodFilePaths.add("file:///" + iterator.next());
        }
        return picassnodFilePaths;
    }

    /**
     * 将picasso加载的图片路径 转化成sdcard下的图片路径
     * <p>
     * 例如：picasso图片路径为file:///mnt/sdcard/xx/xx/xx.jpg，则改成/mnt/sdcard/xx/xx/xx.jpg
     *
     * @param filePaths
     * @return
     */

    public List<String> picassonFilePathToSdcardFilePath(List<String> filePaths)
    {
        // Null or empty input is returned as is; otherwise a new list is built and null or empty
        // entries are dropped, so the result can be shorter than the input.
        if (filePaths == null || filePaths.size() <= 0)
        {
            return filePaths;
        }

        List<String> sdcardFilePaths = new ArrayList<>();
        for (String filePath : filePaths)
        {
            if (!TextUtils.isEmpty(filePath))
            {
                sdcardFilePaths.add(filePath.replace("file:///", ""));
            }
        }
        return sdcardFilePaths;
    }
}
