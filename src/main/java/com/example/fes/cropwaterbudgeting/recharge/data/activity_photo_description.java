/*
 * Shows one chosen or captured photo, takes a typed description, and stores description, time, uri
 * and a sync flag as a row in the photo_description table of the private cwb_db database before
 * opening Activity_Recharge_WHS with parameter "Photos". onCreate reads the "uri" and "selection"
 * extras, fills a one-item grid, decodes a downsampled bitmap and passes it through
 * rotateImageIfRequired before showing it. Touching the preview opens a borderless dialog with the
 * image loaded straight from the uri. The database handle opened in onCreate is shared with the
 * save listener and closed in onDestroy.
 */
package com.example.fes.cropwaterbudgeting.recharge.data;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.Activity_Recharge_WHS;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class activity_photo_description extends AppCompatActivity {

     /**
      * Downsampled decode of the photo; for a content uri it is replaced by the stream decode in
      * onCreate.
      */
     Bitmap bitmap;
    GridView imageGrid;
    Button save;
    /**
     * Value of the "selection" extra; "select" and "capture" get the same path treatment.
     */
    private String selection;
    ImageAdapter imageAdapter;
    EditText et_description;
    SQLiteDatabase SQLITEDATABASE;
    ImageView displayImage;
    /**
     * Backs the grid and holds only the single image built in onCreate.
     */
    private ArrayList<MyImage> images;
     /**
      * Raw "uri" extra, reused unchanged for decoding, the popup dialog and the saved row.
      */
     private String imageUri;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_set_description);

        // Get and set Intent data from previous activity
        Intent intent = getIntent();
        imageUri = intent.getStringExtra("uri");

        // Display chosen image file in the list
        imageGrid = (GridView) findViewById(R.id.lv);
        images = new ArrayList<>();
        Uri uri = Uri.parse(imageUri);
        System.out.println(uri + "uri");
        File f = new File(uri.getPath());
        String absolutePath = f.getAbsolutePath().toString();
        MyImage image = new MyImage();
        image.setPath(absolutePath);

        images.add(image);

        imageAdapter = new ImageAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
        selection = intent.getStringExtra("selection");
        System.out.println("uri" + imageUri);
        // Display image thumbnail based on file uri
        displayImage = (ImageView) findViewById(R.id.imgDisplay);
        et_description = (EditText) findViewById(R.id.et_description);
        save = (Button) findViewById(R.id.sv_description);
        // Kept in a field so the save listener can insert into it; closed in onDestroy.
        SQLITEDATABASE = this.openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
        // With an empty uri nothing is decoded and the preview stays blank, but saving still
        // works.
        if (!imageUri.equals("")) {
            Uri myUri = Uri.parse(Uri.encode(imageUri));
            File file = new File(myUri.getPath());
            String filePath = file.getAbsolutePath().toString();
            System.out.println("Absolute path" + filePath);

            System.out.println("path is before" + filePath);
               /*
           Downsample the image so that the decoded bitmap uses less memory
            */
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Each side is decoded at one eighth, so a 4000x3000 photo becomes 500x375.
            options.inSampleSize = 8;
            String path;
            // The replace turns "/file:/sdcard/a.jpg" back into "/sdcard/a.jpg"; any other
            // selection value keeps the path as built.
            switch (selection) {
                case "select":
                    path=filePath.replace("/file:","");
                    break;
                case "capture":
                    path=filePath.replace("/file:","");
                    break;
                default:
                    path=filePath;
            }
            System.out.println("path is" + path);
            // A content uri's path names no file here, so decodeFile yields null and the stream
            // decode below supplies the bitmap.
            bitmap = BitmapFactory.decodeFile(path, options);
            Bitmap rotatedBitmap = null;
            try {
                // A gallery content uri names no file, so it is decoded through the content
                // resolver.
                if ("content".equals(Uri.parse(imageUri).getScheme())) {
                    InputStream in = getContentResolver().openInputStream(Uri.parse(imageUri));
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                    in.close();
                }
                // Content uris take their rotation from the MediaStore orientation column, other
                // uris from the file's EXIF tag.
                rotatedBitmap = rotateImageIfRequired(bitmap, getApplicationContext(), Uri.parse(imageUri));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening the content uri or reading the orientation throws, the view is given a
            // null bitmap and shows nothing.
            displayImage.setImageBitmap(rotatedBitmap);
            displayImage.setOnTouchListener(mTouchListener);
        }
        // onClicking of the save button
        // adds the description, time, uri and sync flag into the database
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues cv;
                cv = new ContentValues();
                String description;
                try{
                     // Any failure reading the field falls back to an empty description rather
                     // than skipping the insert.
                     description = et_description.getText().toString();
                }catch (Exception e){
                    description="";
                }
                cv.put("description", description);
                // Uses the device locale's default date-time format, so the stored text varies
                // with device settings.
                String currentDateTimeString = DateFormat.getDateTimeInstance()
                        .format(new Date());
                cv.put("time", currentDateTimeString);
                cv.put("uri", String.valueOf(imageUri));
                // Each new row is written with the flag as the string "0".
                cv.put("syn_flag","0");
                SQLITEDATABASE.insert("photo_description", null, cv);
                System.out.println("stored in table");
                Toast.makeText(getApplicationContext(), "Photo Stored", Toast.LENGTH_LONG).show();
                // This activity is not finished, so back from the next screen returns here.
                Intent i=new Intent(activity_photo_description.this,Activity_Recharge_WHS.class);
                i.putExtra("parameter","Photos");
                startActivity(i);


            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the handle the save listener writes through.
        SQLITEDATABASE.close();
        super.onDestroy();
    }


    /**
     * Builds and shows a new dialog on each touch event it receives.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Dialog builder = new Dialog(activity_photo_description.this);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            builder.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });

            ImageView imageView = new ImageView(activity_photo_description.this);
            // Loads the image from the uri itself, not the downsampled bitmap shown in the
            // preview.
            imageView.setImageURI(Uri.parse(imageUri));

            builder.addContentView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            builder.show();

            // Leaves the event unconsumed, so the view's own touch handling still runs.
            return false;
        }
    };

    /**
     * Returns a copy of img rotated to match the stored orientation, or img itself when no
     * rotation applies. Content uris are queried for the MediaStore orientation value in degrees;
     * file uris read the EXIF tag from the uri path, mapping ROTATE_90, ROTATE_180 and ROTATE_270
     * to 90, 180 and 270 degrees.
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, Context context, Uri selectedImage) throws IOException {
        int orientation;
        if (selectedImage.getScheme().equals("content")) {
            String[] projection = {MediaStore.Images.ImageColumns.ORIENTATION};
            Cursor cursor = context.getContentResolver().query(selectedImage, projection, null, null, null);
            // An empty result returns the image unrotated; the cursor is closed on both paths.
            if (cursor.moveToFirst()) {
                int rotation = cursor.getInt(0);
                cursor.close();
                return rotateImage(img, rotation);
            } else {
                cursor.close();
                return img;
            }
        } else {
            ExifInterface ei = new ExifInterface(selectedImage.getPath());
            // A missing tag reads as normal, and it falls to the default case along with flipped
            // or transposed values, returning img unchanged.
            orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Log.d("orientation: %s", String.valueOf(orientation));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return rotateImage(img, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return rotateImage(img, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return rotateImage(img, 270);
                default:
                    return img;
            }
        }
    }

    /**
     * Rotates the whole bitmap about its origin; createBitmap fits the output to the rotated
     * bounds, so 90 degrees turns 500x375 into 375x500, and filtering smooths the result.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return rotatedImg;
    }
}
