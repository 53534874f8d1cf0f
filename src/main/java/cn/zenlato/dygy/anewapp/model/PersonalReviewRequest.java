package cn.zenlato.dygy.anewapp.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A joiner's review of an event: the text and the uploaded pictures. Sent as JSON of its @Expose
 * fields only.
 */
public class PersonalReviewRequest {

    @Expose
    private String content;
    @Expose
    private List<UploadPictureInfo> img_list;

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_list(List<UploadPictureInfo> img_list) {
        this.img_list = img_list;
    }
}
