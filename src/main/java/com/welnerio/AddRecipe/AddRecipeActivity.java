/*
 * Runs the screen for writing a new recipe or editing one passed in the "recipe" extra, as a list
 * of step rows driven by RecipeStepAdapter. On start it either sends a data request or rebuilds
 * the four steps from saved preferences. Image picks go through a permission check and a picker,
 * and their result is written into the shared recipe at the row and index that pickImage stored.
 * createRecipe posts the recipe, copies the returned ids into a clone, and then either hands
 * pictures to ImageUploadService and listens for its broadcasts, or returns the new id to the
 * caller.
 */
package com.welnerio.AddRecipe;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.bumptech.glide.Glide;

import com.google.gson.JsonObject;

import app.addrecipe.AddRecipeRequest;
import app.addrecipe.EnableItemsOnClickListener;
import app.addrecipe.NamedText;
import app.addrecipe.RecipeErrorListener;
import app.addrecipe.RecipePrefs;
import app.addrecipe.RecipeResponseListener;
import app.addrecipe.RecipeStepAdapter;
import app.login.LoginStore;
import app.main.UserProfile;
import app.upload.UploadProgressReceiver;
import app.recyclerview.RecyclerItemClickListener;

import com.welnerio.WelneRioApp;
import com.welnerio.R;
import com.welnerio.Services.ImageUploadService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddRecipeActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

   public static final int DEFAULT_POSITION = 0;

   public final String logTag = AddRecipeActivity.class.getName();
   /**
    * Adapter position of the row that asked for an image, stored by pickImage and read back in
    * onActivityResult; -1 until the first pick.
    */
   public int viewPosition = -1;
   /**
    * Index inside that row's list that the picked image belongs to; for a preparation row it
    * selects the entry of recipe.preparations to update.
    */
   public int itemIndex = -1;
   public RecyclerView recyclerView;
   /**
    * Step rows shown by the adapter; the same list object is handed to the adapter, so rows added
    * here appear after a change notification.
    */
   public List<NamedText> stepItems;
   public RecipeStepAdapter adapter;
   /**
    * Recipe being edited; the adapter gets the same object, so both sides see each other's
    * changes. A recipeId of 0 marks a recipe not yet on the server.
    */
   public RecipeEntity recipe = null;
   /**
    * Created on the first createRecipe call and reused after that; UploadProgressReceiver gets the
    * same dialog while images upload.
    */
   public ProgressDialog progressDialog;
   /**
    * Set only when createRecipe starts an image upload, so onDestroy unregisters it only in that
    * case.
    */
   public UploadProgressReceiver uploadReceiver;

   /**
    * The answer handler of the create request; its refusal dialog reaches the step list through
    * activity.
    */
   public abstract class StepDialog implements Response.Listener {
      public final AddRecipeActivity activity = AddRecipeActivity.this;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_add_recipe);

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
         VectorEnabledTintResources.sCompatVectorFromResourcesEnabled = true;
      }

      Window window = this.getWindow();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         // Dark status bar icons keep them visible on the white bar; the flag only has an effect
         // from API 23, so below that the bar keeps its color.
         window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         window.setStatusBarColor(Color.WHITE);
      }

      Toolbar toolbar = findViewById(R.id.toolbar);
      toolbar.setTitle(R.string.add_recipe_toolbar);
      this.getDelegate().setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);

      // The toolbar arrow asks for confirmation instead of closing at once, the same as the back
      // button.
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            showCancelDialog();
         }

      });

      stepItems = new ArrayList<>();

      Intent intent = getIntent();
      // Editing passes a serialized recipe in; without it an empty one is made, whose int fields
      // are all 0, so recipeId is 0.
      recipe = intent.hasExtra("recipe") ?
            (RecipeEntity) intent.getSerializableExtra("recipe") :
            new RecipeEntity();
      recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      adapter = new RecipeStepAdapter(this, stepItems, recipe, Glide.getRetriever(this).get(this));
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setItemAnimator(new DefaultItemAnimator());
      recyclerView.setAdapter(adapter);
      recyclerView.mOnItemTouchListeners.add(new RecyclerItemClickListener(
            getApplicationContext(),
            recyclerView,
            new RecyclerItemClickListener.OnItemClickListener() {
            }
      ));

      // An empty object from the preferences means nothing was saved, which picks the branch
      // below.
      JsonObject prefRecipe = new RecipePrefs(this).loadData();

      // no saved data
      if (prefRecipe.size() == 0) {
         // Answer and failure are handled by RecipeResponseListener and RecipeErrorListener, which
         // both get this activity.
         Request request = new AddRecipeRequest(
               this,
               Request.Method.POST,
               "https://api.recipeapp.example/ws/restapi/recipe" + File.separator + "data",
               new JSONObject(),
               new RecipeResponseListener(this),
               new RecipeErrorListener(this)
         );
         // Volley policy: 10 second initial timeout, up to two retries, backoff multiplier 1.
         request.mRetryPolicy = new DefaultRetryPolicy(10000, 2, 1.0f);
         // Tagging with the app's class name lets requests carrying that tag be found or cancelled
         // together in the shared queue.
         request.setTag(WelneRioApp.getInstance().className);
         WelneRioApp.getInstance().getRequestQueue().add(request);
      }
      else { // saved data present
         // The step numbers are kept as strings "1" to "4", each paired with its title resource.
         stepItems.add(new NamedText(String.valueOf(1), getString(R.string.image_title_and_category), null, false));
         stepItems.add(new NamedText(String.valueOf(2), getString(R.string.people_and_time), null, false));
         stepItems.add(new NamedText(String.valueOf(3), getString(R.string.materials), null, false));
         stepItems.add(new NamedText(String.valueOf(4), getString(R.string.preparation), null, false));

         adapter.loadRecipeOptions(prefRecipe);  // load recipe from prefs
         // The adapter is told about the four added rows only after loading the saved values, so
         // the rows are bound with that data.
         adapter.mObservable.notifyChanged();
      }
   }

   /**
    * Posts the recipe JSON to the create endpoint with the session tokens as headers. On a refusal
    * it shows the server's text. On success it finishes at once or starts the picture upload
    * first.
    */
   public void createRecipe(JSONObject jsonParams) {
      // The dialog is built only once, so its message is set only on the first call; later calls
      // show it again.
      if (progressDialog == null) {
         progressDialog = new ProgressDialog(this);
         progressDialog.setMessage(getString(
               (recipe.recipeId == 0) ? R.string.recipe_creating : R.string.recipe_updating
         ));
      }
      progressDialog.show();

      WelneRioApp app = WelneRioApp.getInstance();
      final Request request = new JsonObjectRequest(
            Request.Method.POST,
            "https://api.recipeapp.example/ws/restapi/recipe/create",
            jsonParams,
            new StepDialog() {
               @Override
               public void onResponse(Object result) {
                  // Volley hands the parsed JSONObject through the raw Listener type, so it is
                  // cast back here.
                  JSONObject response = (JSONObject) result;
                  if (response != null) {
                     // A missing or false "status" counts as a refusal, and the server's "data"
                     // string is shown as the message.
                     if (!response.optBoolean("status")) {
                        progressDialog.dismiss();
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AddRecipeActivity.this);
                        builder.setTitle(R.string.login_info);
                        builder.P.mMessage = response.optString("data");
                        builder.P.mCancelable = false;
                        // this is the StepDialog itself, whose activity field gives the listener
                        // the step list to work on.
                        builder.setPositiveButton(android.R.string.ok, new EnableItemsOnClickListener(this));
                        builder.create().show();
                        return ;
                     }
                     try {
                        // Object.clone is shallow, so the clone shares its lists and their entries
                        // with recipe; ids written below also show up in recipe.
                        RecipeEntity _recipe = (RecipeEntity) recipe.clone();
                        _recipe.recipeId = response.getInt("rId");

                        // Detect if new images are uploading
                        boolean uploadImages = false;
                        // An image with imageId 0 has no server id yet, so at least one picture
                        // still needs uploading.
                        for (int p = 0; p < _recipe.images.size(); p++) {
                           RecipeImageEntity image = _recipe.images.get(p);
                           if (image.imageId == 0) {
                              uploadImages = true;
                              break; // stop
                           }
                        }

                        // Detect if a preparation image is uploading
                        for (int pId = 0; pId < response.getJSONArray("preparationIds").length(); pId++) {  // ids
                           // Each returned id goes to the next preparation still marked -1, in
                           // list order. With preparations A(-1), B(5), C(-1) and ids [7, 9], A
                           // gets 7 and C gets 9, and both become 0 so a later id cannot take
                           // them. If there are more ids than marked entries, the extra ids are
                           // ignored.
                           for (int p = 0; p < _recipe.preparations.size(); p++) {  // preparation pictures
                              if (_recipe.preparations.get(p).imageId == -1) {
                                 uploadImages = true;
                                 _recipe.preparations.get(p).imageId = 0;
                                 _recipe.preparations.get(p).preparationId = response.getJSONArray("preparationIds").getInt(pId);
                                 break;
                              }
                           }
                        }

                        // The dialog stays open and only changes its message; the receiver below
                        // takes over from here.
                        if (uploadImages) {
                           progressDialog.setMessage(getString(R.string.recipe_preparing_upload_pictures));

                           // The service gets the clone with its new ids, both tokens, and upload
                           // type 1.
                           Intent intent = new Intent(AddRecipeActivity.this, ImageUploadService.class);
                           intent.putExtra("recipe", _recipe);
                           intent.putExtra("ftoken", AddRecipeActivity.getSession(AddRecipeActivity.this).fToken);
                           intent.putExtra("token", AddRecipeActivity.getSession(AddRecipeActivity.this).token);
                           intent.putExtra("upload_image_type", 1);
                           startService(intent);

                           // init and register the broadcast receiver
                           uploadReceiver = new UploadProgressReceiver(
                                 AddRecipeActivity.this,
                                 progressDialog,
                                 true,
                                 _recipe.recipeId
                           );

                           // Broadcasts with this action and the default category reach the
                           // receiver, which was given the dialog and the new recipe id.
                           IntentFilter filter = new IntentFilter("com.welnerio.Services.UPDATE");
                           filter.addCategory(Intent.CATEGORY_DEFAULT);
                           registerReceiver(uploadReceiver, filter);
                           return;
                        }
                        else {
                           progressDialog.dismiss();

                           // No image onto upload
                           Intent returnIntent = new Intent();
                           // With nothing to upload, the caller gets RESULT_OK and the new id
                           // under "id".
                           returnIntent.putExtra("id", _recipe.recipeId);
                           AddRecipeActivity.this.setResult(RESULT_OK, returnIntent);
                           AddRecipeActivity.this.finish();
                           return;
                        }
                     }
                     catch (Exception ex) {
                        // A missing "rId" or "preparationIds", or a bad cast, lands here and falls
                        // through to close the dialog without finishing.
                        ex.printStackTrace();
                     }
                  }
                  // Reached for a null response and after a caught exception.
                  progressDialog.dismiss();
               }

            },
            new Response.ErrorListener() {
               @Override
               public void onErrorResponse(VolleyError error) {
                  // With no retries set below, a timeout or network error ends here straight away,
                  // and the screen stays open for another try.
                  error.printStackTrace();
                  progressDialog.dismiss();
               }

            }
      ) {
         @Override
         public Map<String, String> getHeaders() {
            // Both tokens are read again from LoginStore each time the headers are built.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("token", AddRecipeActivity.getSession(AddRecipeActivity.this).token);
            headers.put("ftoken", AddRecipeActivity.getSession(AddRecipeActivity.this).fToken);
            return headers;
         }

      };
      // Same tag as the data request in onCreate.
      request.mTag = app.className;
      // 25 second timeout and no retries, so a slow create is not posted a second time.
      request.mRetryPolicy = new DefaultRetryPolicy(25000, 0, 1.0F);
      app.getRequestQueue().add(request);
   }

   /**
    * Builds a new LoginStore on each call and returns its loaded credentials.
    */
   public static UserProfile getSession(AddRecipeActivity activity) {
      return new LoginStore(activity).loadCredentials();
   }

   /**
    * Remembers which row and entry want an image, then opens the picker. If the read permission is
    * missing, it only asks for it, and onRequestPermissionsResult opens the picker once it is
    * granted.
    */
   public void pickImage(int position, int index) {
      viewPosition = position;
      itemIndex = index;

      boolean grant = true;
      // runtime permission is needed from Marshmallow on
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
         Log.v(logTag, "Permission is revoked");
         // Request code 10001 is the one onRequestPermissionsResult checks for.
         ActivityCompat.requestPermissions(this,
               new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
               10001);
         grant = false;
      } else {
         Log.v(logTag, "Permission is granted");
      }

      if (!grant) {
         return;
      }

      // Asks for jpeg or png through ACTION_PICK, with result code 10000 matched in
      // onActivityResult.
      Intent intent = new Intent(Intent.ACTION_PICK);
      intent.setType("image/*");
      intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
      try {
         startActivityForResult(intent, 10000);
      } catch (ActivityNotFoundException e) {
         e.printStackTrace();
         // When no app handles ACTION_PICK, the type filter is dropped and a chooser over
         // ACTION_GET_CONTENT is shown instead.
         intent.removeExtra(Intent.EXTRA_MIME_TYPES);
         intent.setAction(Intent.ACTION_GET_CONTENT);
         startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 10000);
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Cancelled picks and other request codes are ignored.
      if (resultCode == RESULT_OK)
         switch (requestCode) {
            case 10000: {
               Uri uri = data.getData();
               // A picked file that the provider gives no path for cannot be shown or uploaded.
               if (getRealPathFromUri(uri) == null) {
                  break;
               }

               // Finds the row that started the pick. If that row is not laid out now, h is null
               // and neither branch runs.
               RecyclerView.ViewHolder h = recyclerView.findViewHolderForAdapterPosition(viewPosition);

               if (h instanceof RecipeStepAdapter.MaterialStepHolder) { // update material's view
                  RecipeStepAdapter.MaterialStepHolder holder = (RecipeStepAdapter.MaterialStepHolder) h;

                  // imageId -1 marks a picked picture with no upload yet; createRecipe later looks
                  // for this value to assign preparation ids.
                  recipe.preparations.get(itemIndex).imagePath = getRealPathFromUri(uri);
                  recipe.preparations.get(itemIndex).imageId = -1;
                  // Only the one changed entry of the nested list is rebound.
                  holder.itemAdapter.mObservable.notifyItemRangeChanged(itemIndex, 1);
               }
               else if (h instanceof RecipeStepAdapter.CategoryStepHolder) {
                  RecipeStepAdapter.CategoryStepHolder holder = (RecipeStepAdapter.CategoryStepHolder) h;
                  String realPathOfImage = getRealPathFromUri(uri);

                  // The counter is refreshed from the holder's image list after the add, so it
                  // shows the new size over 10.
                  holder.imageAdapter.addImage(realPathOfImage);
                  holder.counterView.setText(holder.images.size() + "/" + 10);
               }

               break;
            }

         }

   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      // Matches the code used in pickImage; any other code goes to the superclass.
      if (requestCode == 10001) {
         // if permission is accepted
         if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(logTag, "Permission is granted");

            // Same picker and fallback as in pickImage, using the viewPosition and itemIndex it
            // already stored.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            try {
               startActivityForResult(intent, 10000);
            } catch (ActivityNotFoundException e) {
               e.printStackTrace();
               intent.removeExtra(Intent.EXTRA_MIME_TYPES);
               intent.setAction(Intent.ACTION_GET_CONTENT);
               startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), 10000);
            }

         } else { // if permission is not accepted

            // On refusal, the positive button opens this app's system settings page so the
            // permission can be granted there; the negative button only closes the dialog.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Bilgi");

            // set dialog message
            alertDialogBuilder
                  .setMessage("Fotoğrafları yüklemek için cihazınızdaki fotoğraf, medya ve dosyalara erişime izin verin.")
                  .setPositiveButton("DEVAM ET", new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                        startActivity(i);
                     }

                  })
                  .setNegativeButton("ŞİMDİ DEĞİL", new DialogInterface.OnClickListener() {

                     @Override
                     public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                     }

                  })
                  .show();

         }

      } else {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      }

   }

   /**
    * Resolves a content Uri to a file path through the MediaStore DATA column; returns null when
    * the resolver gives no cursor or the provider has no such column.
    */
   public final String getRealPathFromUri(Uri contentUri) {
      // Only the DATA column is asked for, which holds the file path when the provider has one.
      String[] proj = {MediaStore.Images.Media.DATA};
      Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
      if (cursor == null) {
         return null;
      }

      String imagePath = null;
      try {
         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
         // The first row is read; the column index lookup throws IllegalArgumentException when the
         // column is missing, which gives the null result.
         cursor.moveToFirst();
         imagePath = cursor.getString(column_index);
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      }
      // The cursor is closed on both the success and the caught-exception path.
      cursor.close();

      return imagePath;
   }

   @Override
   public void onBackPressed() {
      // Back goes through the same confirmation as the toolbar arrow.
      showCancelDialog();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      // The receiver is registered only in the upload branch of createRecipe, hence the null check
      // before unregistering.
      if (uploadReceiver != null) {
         unregisterReceiver(uploadReceiver);
      }
      // The dialog is closed so it is not left attached to the destroyed window.
      if (progressDialog != null) {
         progressDialog.dismiss();
      }
   }

   public final void showCancelDialog() {
      androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(AddRecipeActivity.this);
      builder.setTitle(R.string.warning);
      builder.setMessage(R.string.recipe_add_cancel);
      // OK finishes without setting a result, so the caller gets RESULT_CANCELED; cancel only
      // closes the dialog.
      builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            AddRecipeActivity.this.finish();
         }

      });
      builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
         }

      });
      builder.create().show();
   }

}
