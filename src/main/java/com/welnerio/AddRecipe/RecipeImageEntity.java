/*
 * Describes one recipe picture: server id, URL, first-picture flag, status, uploader details and
 * like counters. It is readable by Gson and can be passed as Serializable or Parcelable. An
 * imageId of 0 is what AddRecipeActivity reads as a picture still waiting for upload.
 */
package com.welnerio.AddRecipe;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RecipeImageEntity implements
      Serializable, Cloneable, Parcelable {

   @SerializedName("id")
   public int imageId;
   @SerializedName("url")
   public String url;
   @SerializedName("firstImg")
   public boolean firstImage;

   @SerializedName("userImg")
   public String userImage;
   @SerializedName("imgActivityStatus")
   public int activityStatus;
   @SerializedName("createDate")
   public String createDate;
   @SerializedName("userId")
   public String userId;
   @SerializedName("userName")
   public String userName;
   @SerializedName("likeCount")
   public int likeCount;
   @SerializedName("likeId")
   public int likeId;
   @SerializedName("likeStatus")
   public int likeStatus;

   @SerializedName("newImg")
   public boolean newImage;

   public RecipeImageEntity() {
   }

   /**
    * Builds a picture that exists only locally: the URL is a local path and imageId stays 0.
    */
   public RecipeImageEntity(String localUrl, String userImage, String userName) {
      this.url = localUrl;
      this.userName = userName;
      this.userImage = userImage;
   }

   public RecipeImageEntity(boolean firstImage, String url, int activityStatus) {
      this.firstImage = firstImage;
      this.url = url;
      this.activityStatus = activityStatus;
   }

   /**
    * Reads the fields in exactly the order writeToParcel writes them; adding a field means
    * inserting it at the same place on both sides. Booleans come back from ints, so a firstImage
    * of true is written as 1 and read as 1 == 1.
    */
   public RecipeImageEntity(Parcel in) {
      imageId = in.readInt();
      url = in.readString();
      firstImage = in.readInt() == 1 ? true : false;
      activityStatus = in.readInt();
      createDate = in.readString();
      userId = in.readString();
      userName = in.readString();
      userImage = in.readString();
      likeCount = in.readInt();
      likeId = in.readInt();
      likeStatus = in.readInt();
      newImage = in.readInt() == 1 ? true : false;
   }

   /**
    * Parcelable needs this static CREATOR to rebuild objects and arrays from a Parcel.
    */
   public static final Creator CREATOR = new Creator() {

      public RecipeImageEntity createFromParcel(Parcel in) {
         return new RecipeImageEntity(in);
      }

      public RecipeImageEntity[] newArray(int size) {
         return new RecipeImageEntity[size];
      }

   };

   @Override
   public Object clone() {
      try {
         return super.clone();
      } catch (CloneNotSupportedException ex) {
         return null; // won't happen
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel out, int i) {
      out.writeInt(imageId);
      out.writeString(url);
      out.writeInt(firstImage ? 1 : 0);
      out.writeInt(activityStatus);
      out.writeString(createDate);
      out.writeString(userId);
      out.writeString(userName);
      out.writeString(userImage);
      out.writeInt(likeCount);
      out.writeInt(likeId);
      out.writeInt(likeStatus);
      out.writeInt(newImage ? 1 : 0);
   }

}
