/*
 * Each intent copies its extras into fields, then uploadRecipeImages collects the recipe's images
 * and preparation-step images that have a zero imageId and turns each file into a JPEG part. It
 * then assembles the multipart body by hand, with a random boundary and a computed length, and
 * queues a Volley POST. Fields carry state between the steps of one intent and are not cleared
 * before the next intent on the same instance. onHandleIntent returns once the request is queued,
 * and the response and error listeners then send the final broadcast and notification.
 */
package com.welnerio.Services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import b.g.a.g;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.AbstractMultipartForm;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpBrowserCompatibleMultipart;
import org.apache.http.entity.mime.HttpRFC6532Multipart;
import org.apache.http.entity.mime.HttpStrictMultipart;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.MultipartFormEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;

import app.addrecipe.ItemData;

import com.welnerio.AddRecipe.PreparationEntity;
import com.welnerio.AddRecipe.RecipeEntity;
import com.welnerio.AddRecipe.RecipeImageEntity;
import com.welnerio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rotates and scales a recipe's new images and preparation-step images to 1080 pixels, posts them
 * in one multipart request, and reports progress through "com.welnerio.Services.UPDATE"
 * broadcasts and a notification.
 */
public class ImageUploadService extends IntentService {

    /**
     * Sum of the compressed JPEG sizes of every file prepared by this instance; it is only ever
     * increased.
     */
    public int bytesUploaded = 0;
    /**
     * Passed as the type of each recipe image; preparation images always use 2.
     */
    public int uploadImageType = 0;
    /**
     * Sent as the "comment_id" text part, 0 unless an intent supplies one.
     */
    public int commentId = 0;

    /**
     * Rebuilt for each upload; the request reads a final copy of it.
     */
    public HttpEntity requestBody;
    public String token;
    public String fToken;
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Set from the clock at the start of each upload and reused for that upload's outcome
     * notification, so each upload replaces only its own notification.
     */
    public int lastNotificationId;
    /**
     * Set in onStartCommand before super queues the intent, so it is ready when onHandleIntent
     * runs. The request queue is built from it.
     */
    public Context context;
    /**
     * Prefix shared by every part's file name in one upload.
     */
    public String filePrefix;

    public ImageUploadService() {
        super("ImageUploadService");
    }

    /**
     * Runs on the service's worker thread, one intent at a time.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        // An extra overwrites its field only when present; otherwise the value left by an earlier
        // intent on this instance remains.
        if (intent.hasExtra("ftoken")) {
            fToken = intent.getStringExtra("ftoken");
        }

        if (intent.hasExtra("token")) {
            token = intent.getStringExtra("token");
        }

        if (intent.hasExtra("upload_image_type")) {
            // The default -1 only applies when the key exists with a non-int value.
            uploadImageType = intent.getIntExtra("upload_image_type", -1);
        }

        if (intent.hasExtra("comment_id")) {
            commentId = intent.getIntExtra("comment_id", 0);
        }

        // The intent must carry "recipe". Its id is read here, outside the try below.
        RecipeEntity recipe = (RecipeEntity) intent.getSerializableExtra("recipe");
        long time = new Date().getTime();
        // Example: recipe id 42 and time T give the prefix "42-T-".
        filePrefix = recipe.recipeId + "-" + time + "-";

        // An upload that fails before its request is sent, such as a file that BitmapFactory
        // cannot decode, is reported as a refused upload is.
        try {
            uploadRecipeImages(recipe);
        } catch (Exception e) {
            e.printStackTrace();
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.welnerio.Services.UPDATE");
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra("EXTRA_UPDATE", 101);
            broadcastIntent.putExtra("EXTRA_DATA", getString(R.string.upload_failed));
            sendBroadcast(broadcastIntent);
            showNotification(lastNotificationId, getString(R.string.upload_failed), getString(R.string.upload_failed), 0, false, true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * The intent is redelivered if the process dies before onHandleIntent returns. That happens as
     * soon as the request is queued, not when the upload finishes.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        super.onStartCommand(intent, flags, startId);
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void uploadRecipeImages(RecipeEntity entity) throws IOException {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.welnerio.Services.UPDATE");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Code 0 is sent while preparing, and again just before sending.
        broadcastIntent.putExtra("EXTRA_UPDATE", 0);
        broadcastIntent.putExtra("EXTRA_DATA", getString(R.string.recipe_preparing_upload_pictures));
        sendBroadcast(broadcastIntent);

        // The millisecond clock is cast to int, keeping its low 32 bits, and used as the
        // notification id for this upload.
        lastNotificationId = (int) System.currentTimeMillis();

        MultipartEntityBuilder formBuilder = new MultipartEntityBuilder();
        // mode is read below to choose the multipart form class.
        formBuilder.mode = 2;

        // Every file part is labelled image/jpeg, matching the JPEG compression below.
        ContentType type = new ContentType("image/jpeg", null);
        List<ItemData> filePaths = new ArrayList<ItemData>();

        if (entity.images != null && entity.images.size() > 0) {
            for (int index = 0; index < entity.images.size(); index++) {
                RecipeImageEntity imageEntity = entity.images.get(index);
                // Images with a non-zero imageId are skipped. The list index is kept as the order
                // used in the file name.
                if (imageEntity.imageId != 0) {
                    continue;
                }

                ItemData itemData = new ItemData(uploadImageType, imageEntity.url, index, imageEntity.firstImage, 0);
                filePaths.add(itemData);
            }
        }

        List<PreparationEntity> entities = entity.preparations;
        if (entities != null && entities.size() > 0) {
            for (int index = 0; index < entity.preparations.size(); index++) {
                PreparationEntity preparationEntity = entity.preparations.get(index);
                if (preparationEntity.imagePath == null) {
                    continue;
                }

                if (preparationEntity.imageId != 0) {
                    continue;
                }

                // Preparation images are queued with type 2 and their preparationId. They are
                // skipped when they have no path or a non-zero imageId.
                ItemData itemData = new ItemData(2, preparationEntity.imagePath, index, false, preparationEntity.preparationId);
                filePaths.add(itemData);
            }
        }

        for (int index = 0; index < filePaths.size(); index++) {
            ItemData itemData = filePaths.get(index);
            String fileName = filePaths.get(index).name;

            File file = new File(fileName);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each file is decoded at full size into memory before any scaling.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            // width that keeps the aspect ratio at a height of 1080
            int bitmapWidth = (int) ((double) width / (double) height * 1080.0);
            // Example: a 4000 by 3000 bitmap gives a bitmapWidth of 1440 and is resized, since
            // 3000 is over 1080. A bitmap 1080 or less in height is only rotated. The check uses
            // the stored height, before rotation.
            boolean resize = height > 1080;

            int rotate;
            int targetWidth;
            int targetHeight;
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // For 90 and 270 degrees the rotated bitmap swaps width and height, so the target is
            // 1080 wide and bitmapWidth high. Example: a stored 4000 by 3000 image tagged
            // ROTATE_90 becomes 3000 by 4000 after rotation and 1080 by 1440 after scaling.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    targetWidth = bitmapWidth;
                    targetHeight = 1080;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;

                    targetWidth = 1080;
                    targetHeight = bitmapWidth;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;

                    targetWidth = 1080;
                    targetHeight = bitmapWidth;
                    break;
                default:
                    rotate = 0;
                    targetWidth = bitmapWidth;
                    targetHeight = 1080;
                    break;
            }

            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);

            // Rotation is applied by copying through the matrix; the scaling then works on the
            // already rotated bitmap.
            Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            if (resize) {
                bitmapRotate = Bitmap.createScaledBitmap(bitmapRotate, targetWidth, targetHeight, false);
            }

            // Quality 100 is the highest JPEG quality. The bytes stay in memory until the request
            // body is written.
            bitmapRotate.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] fileBytes = baos.toByteArray();
            bytesUploaded += fileBytes.length;

            try {
                String suffix;
                // A type 0 image uses its order, with "-1" added when selected; any other type
                // uses order and preparationId. Example with prefix "42-T-": type 0, order 3,
                // selected gives "42-T-0-3-1.jpg", and type 2, order 1, preparationId 7 gives
                // "42-T-2-1-7.jpg".
                if (itemData.type == 0) {
                    if (!itemData.selected) {
                        suffix = itemData.order + "";
                    } else {
                        suffix = itemData.order + "-" + 1;
                    }
                } else {
                    suffix = itemData.order + "-" + itemData.preparationId;
                }

                String name = filePrefix + itemData.type + "-" + suffix + ".jpg";
                formBuilder.addPart("file", new ByteArrayBody(fileBytes, type, name));
            } catch (ExceptionInInitializerError e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        }

        // Tokens go both into the form and into the request headers. comment_id is added in every
        // case.
        formBuilder.addTextBody("ftoken", fToken);
        formBuilder.addTextBody("token", token);
        if (commentId > 0) {
            formBuilder.addTextBody("token", token);
        }
        formBuilder.addTextBody("comment_id", String.valueOf(commentId));

        // random boundary of random length for the multipart body
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        // nextInt(11) yields 0 to 10, so the boundary is 30 to 40 characters long, each one taken
        // from MULTIPART_CHARS.
        int randLen = rand.nextInt(11) + 30;
        for (int count = 0; count < randLen; count++) {
            char[] chars = MultipartEntityBuilder.MULTIPART_CHARS;
            sb.append(chars[rand.nextInt(chars.length)]);
        }

        String boundary = sb.toString();

        // The form is built from a copy of the builder's parts, or from an empty list if it has
        // none.
        List<FormBodyPart> bodyParts = formBuilder.bodyParts != null
                ? new ArrayList<FormBodyPart>(formBuilder.bodyParts)
                : Collections.<FormBodyPart>emptyList();

        // A mode of 0 counts as 1. In the switch on g.a's result, 1 picks the browser-compatible
        // form, 2 the RFC 6532 form, and any other value the strict one.
        int typeIndex = formBuilder.mode == 0 ? 1 : formBuilder.mode;
        AbstractMultipartForm body;
        switch (g.a(typeIndex)) {
            case 1:
                body = new HttpBrowserCompatibleMultipart("form-data", null, boundary, bodyParts);
                break;

            case 2:
                body = new HttpRFC6532Multipart("form-data", null, boundary, bodyParts);
                break;

            default:
                body = new HttpStrictMultipart("form-data", null, boundary, bodyParts);
        }

        // The header value carries the boundary, so the receiver can split the parts.
        String contentType = c.a.b.a.a_2.f("multipart/form-data; boundary=", boundary);

        // total length: the parts' content lengths plus the multipart framing, or -1 if unknown
        long len = 0;
        List<FormBodyPart> parts = body.getBodyParts();
        for (FormBodyPart part : parts) {
            long partLength = part.body.getContentLength();
            if (partLength < 0) {
                len = -1;
                break;
            }
            len += partLength;
        }

        if (len >= 0) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                // Writing with false emits only the boundaries and part headers without their
                // contents, so its byte count added to the part lengths gives the full size.
                body.doWriteTo(bytes, false);
                len += bytes.toByteArray().length;
            } catch (IOException e) {
                // A failed measuring write leaves the length unknown (-1).
                len = -1;
            }
        }

        // The request's getBody() and getBodyContentType() overrides read these when the request
        // is sent, which may be after the next intent has set the fields again, so this request
        // keeps its own.
        final HttpEntity requestBody = this.requestBody = new MultipartFormEntity(body, contentType, len);
        final String token = this.token, fToken = this.fToken;
        final int lastNotificationId = this.lastNotificationId;

        Intent broadcastIntent_ = new Intent();
        broadcastIntent_.setAction("com.welnerio.Services.UPDATE");
        broadcastIntent_.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent_.putExtra("EXTRA_UPDATE", 0);
        broadcastIntent_.putExtra("EXTRA_DATA", getString(R.string.uploading));
        // Second progress broadcast: code 0 with the uploading text.
        sendBroadcast(broadcastIntent_);

        Response.Listener postListener = new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                // A reply with no "status" reads as false through optBoolean and is handled as
                // refused. Text that is not JSON goes to the catch with an empty message.
                String response = (String) result;
                // The broadcast and the notification carry the outcome: 100 on success, 101 with a
                // message otherwise.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.welnerio.Services.UPDATE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                String messageText = "";
                try {
                    JSONObject responseObject = new JSONObject(response);
                    boolean status = responseObject.optBoolean("status");
                    if (status) {
                        showNotification(lastNotificationId, getString(R.string.upload_complete), getString(R.string.uploaded_message), 100, false, true);
                        broadcastIntent.putExtra("EXTRA_UPDATE", 100);
                    } else {
                        messageText = responseObject.has("data") ? responseObject.optString("data") : getString(R.string.upload_failed);

                        broadcastIntent.putExtra("EXTRA_UPDATE", 101);
                        broadcastIntent.putExtra("EXTRA_DATA", messageText);
                        showNotification(lastNotificationId, getString(R.string.upload_failed), messageText, 0, false, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    broadcastIntent.putExtra("EXTRA_UPDATE", 101);
                    broadcastIntent.putExtra("EXTRA_DATA", messageText);
                    showNotification(lastNotificationId, getString(R.string.upload_failed), messageText, 0, false, true);
                }
                sendBroadcast(broadcastIntent);
            }
        };

        Response.ErrorListener failListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.welnerio.Services.UPDATE");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // Network failures use code -1, distinct from the 101 of a refused upload.
                broadcastIntent.putExtra("EXTRA_UPDATE", -1);
                broadcastIntent.putExtra("EXTRA_DATA", getString(R.string.upload_failed));
                sendBroadcast(broadcastIntent);

                showNotification(lastNotificationId, getString(R.string.upload_failed), 0 + "%", 0, false, true);
                String message = "";
                try {
                    for (int i = 0; i < error.networkResponse.data.length; i++) {
                        message += Character.toString((char) error.networkResponse.data[i]);
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        };

        // StringRequest hands the reply to the listener as a String. The overrides supply the
        // multipart body, its content type and headers from the captured copies.
        Request multiPartRequest = new StringRequest(Request.Method.POST, "https://api.cookbook.example/ws/upload", postListener, failListener) {
            @Override
            public byte[] getBody() {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try {
                    // Serialized again each time getBody() is called. On an IOException, whatever was
                    // written so far is returned.
                    requestBody.writeTo(bos);
                } catch (IOException e) {
                    VolleyLog.e("IOException writing to ByteArrayOutputStream");
                }

                return bos.toByteArray();
            }


            @Override
            public String getBodyContentType() {
                // The content type comes from the entity and includes the boundary.
                return requestBody.getContentType().getValue();
            }

            @Override
            public Map<String, String> getHeaders() {
                final Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("ftoken", fToken);

                return params;
            }
        };

        // 25 second timeout and no retries, so a slow upload is not sent twice.
        multiPartRequest.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 0.0F);
        // A new RequestQueue is created for each upload.
        Volley.newRequestQueue(context).add(multiPartRequest);
    }

    /**
     * Builds a new builder on each call and posts under notification_id, replacing any earlier
     * notification with that id. When show is false the notification becomes ongoing with a
     * progress bar; every call in this class passes show true, so none is ongoing and none has a
     * progress bar.
     */
    public final void showNotification(int notification_id, String title, String text, int progress, boolean indeterminate, boolean show) {

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The same channel id is set on the builder and, on API 26 and later, created below.
        notificationBuilder = new NotificationCompat.Builder(this, "androidwave_1002");
        notificationBuilder.mNotification.icon = R.mipmap.ic_launcher;
        notificationBuilder.mColor = ContextCompat.getColor(this, R.color.colorPrimary);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.mContentIntent = pendingIntent;
        notificationBuilder.mPriority = Notification.PRIORITY_HIGH;
        // Sound is off and the vibration pattern is a single zero-length entry. On API 26 and
        // later the channel settings below govern these instead.
        notificationBuilder.setSound(null);
        notificationBuilder.mNotification.vibrate = new long[]{0};
        if (!show) {
            notificationBuilder.build().flags |= Notification.FLAG_ONGOING_EVENT;
            notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        }
        notificationBuilder.mNotification.when = System.currentTimeMillis();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating the channel on every call is allowed; a channel that already exists keeps its
        // importance and sound settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "androidwave_1002";
            String description = "no sound";

            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, "androidwave", importance);
            mChannel.setDescription(description);
            mChannel.setSound(null, null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            notificationBuilder.mChannelId = channelId;
            notificationManager.createNotificationChannel(mChannel);
        }

        if (!show) {
            // Indeterminate progress uses a max of 0; otherwise progress is out of 100.
            notificationBuilder.mProgressMax = indeterminate ? 0 : 100;
            notificationBuilder.mProgress = progress;
            notificationBuilder.mProgressIndeterminate = indeterminate;
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notification_id, notification);
    }
}
