/*
 * Represents one news or video item in the suggestion list and can be passed between Android
 * components as a Parcelable. getPicUrl picks a thumbnail from the two image lists and isVideo
 * reads the isvideo flag. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order, because Parcel data carries no field names.
 */
package com.aldenex.search.suggest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.app.core.CollectionUtils;
import com.aldenex.INoProGuard;

import java.util.Iterator;
import java.util.List;

public class AssociationNewsItemModel implements Parcelable, INoProGuard {
    // 资讯条目
    public static final String IS_VIDEO = "1"; // 1:视频 其他:资讯

    public String newsId; // 用于详情内系联接口获取。
    public String title; // 标题
    public String source; // 新闻来源
    public String dataBox; // 用于点击上报。
    public String sdkDataBox;
    public String url; // 新闻url地址
    public String newstag;

    public List<Image> miniimg;
    public List<Image> lbimg;

    public String isvideo; // 代表视频
    public String videoalltime; // 视频播放时长
    public String videoalltimeForHuman; // 视频播放时长(有M跟S后缀)
    public String date; // 日期

    public String type;
    public int order; // 顺序号
    public boolean readed; // true：代表已读；false: 代表未读

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes the src of the first non-null entry in miniimg, and tries the first non-null entry in
     * lbimg only if that result is null or empty. It returns an empty string when neither list
     * yields a non-null entry. A null src with no usable lbimg entry yields null. For example,
     * miniimg [null, {src:a}] gives a.
     */
    public String getPicUrl() {
        String url = "";
        if (!CollectionUtils.isListEmpty(miniimg)) {
            for (Image miniImageModel : miniimg) {
                if (null != miniImageModel) {
                    url = miniImageModel.src;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(url) && !CollectionUtils.isListEmpty(lbimg)) {
            for (Image imageModel : lbimg) {
                if (null != imageModel) {
                    url = imageModel.src;
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Uses TextUtils.equals, so a null isvideo means not a video; only the exact string IS_VIDEO
     * counts.
     */
    public boolean isVideo() {
        return TextUtils.equals(isvideo, IS_VIDEO);
    }

    public static class Image implements Parcelable, INoProGuard {
        public String src;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.src);
        }

        public Image() {
        }

        /**
         * Reads back the single string that writeToParcel wrote.
         */
        protected Image(Parcel in) {
            this.src = in.readString();
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel source) {
                return new Image(source);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };
    }

    /**
     * The field order here is the wire format. A field that is added or moved must change in the
     * Parcel constructor too, or every later field reads shifted data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.newsId);
        dest.writeString(this.title);
        dest.writeString(this.source);
        dest.writeString(this.dataBox);
        dest.writeString(this.sdkDataBox);
        dest.writeString(this.url);
        dest.writeString(this.newstag);
        // writeTypedList writes the length before the elements and a marker for null, which
        // createTypedArrayList reads back as a null list.
        dest.writeTypedList(this.miniimg);
        dest.writeTypedList(this.lbimg);
        dest.writeString(this.isvideo);
        dest.writeString(this.videoalltime);
        dest.writeString(this.videoalltimeForHuman);
        dest.writeString(this.date);
        dest.writeString(this.type);
        dest.writeInt(this.order);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.readed ? (byte) 1 : (byte) 0);
    }

    public AssociationNewsItemModel() {
    }

    protected AssociationNewsItemModel(Parcel in) {
        this.newsId = in.readString();
        this.title = in.readString();
        this.source = in.readString();
        this.dataBox = in.readString();
        this.sdkDataBox = in.readString();
        this.url = in.readString();
        this.newstag = in.readString();
        this.miniimg = in.createTypedArrayList(Image.CREATOR);
        this.lbimg = in.createTypedArrayList(Image.CREATOR);
        this.isvideo = in.readString();
        this.videoalltime = in.readString();
        this.videoalltimeForHuman = in.readString();
        this.date = in.readString();
        this.type = in.readString();
        this.order = in.readInt();
        // Any non-zero byte counts as read, matching the 1 written above.
        this.readed = in.readByte() != 0;
    }

    public static final Creator<AssociationNewsItemModel> CREATOR = new Creator<AssociationNewsItemModel>() {
        @Override
        public AssociationNewsItemModel createFromParcel(Parcel source) {
            return new AssociationNewsItemModel(source);
        }

        @Override
        public AssociationNewsItemModel[] newArray(int size) {
            return new AssociationNewsItemModel[size];
        }
    };
}
