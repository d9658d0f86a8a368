/*
 * Lets the user attach photos to one form, either shot with the camera or picked from the gallery,
 * and lists that form's photos in a grid. Each returned photo becomes a row in the
 * photo_description table of the cwb_db database, keyed by the form id passed in the starting
 * intent. onCreate makes sure the table exists and, on first creation only, opens the source named
 * by the "capture" extra; onActivityResult inserts the row, and onResume, which runs after it,
 * reloads the grid from the table. Both bottom buttons save the form through TEMP_SAVE and pass
 * formname, id and type to the next screen.
 */
package com.example.fes.cropwaterbudgeting.recharge.oct_apr;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.fes.cropwaterbudgeting.R;
import com.example.fes.cropwaterbudgeting.recharge.data.ImageAdapter;
import com.example.fes.cropwaterbudgeting.recharge.data.MyImage;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.MainActivity;
import com.example.fes.cropwaterbudgeting.recharge.may_sep.TEMP_SAVE;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Activity_Photo_Formname extends AppCompatActivity {
    //camera
    private static final String IMAGE_DIRECTORY_NAME = "FES";
    Button saveandexit, next, photo_capture;
    /**
     * getOutputMediaFile accepts only this type; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    LinearLayout linear_line;
    /**
     * Camera results come back with 100 and gallery results with RESULT_LOAD_IMAGE (1), which is
     * how onActivityResult tells them apart.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * fileUri is the FileProvider content uri the camera writes into; pick_fle is the file uri
     * built from a gallery pick.
     */
    private Uri fileUri, pick_fle;
    GridView lv;


    /**
     * Same value as MEDIA_TYPE_IMAGE.
     */
    private static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Shared with the adapter and refilled from the table on every onResume.
     */
    private ArrayList<MyImage> images;
    private Uri common_uri_for_captured;
    ImageAdapter imageAdapter;
    /**
     * id is the form id that photo rows are stored and looked up under; the button handlers
     * replace it with the value TEMP_SAVE returns.
     */
    private String capture, formname, id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_formname);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        //receiveing the data from the previous activity .
        Intent intent = getIntent();
        // Read on first creation by the switch below; if the extra is absent the switch on a null
        // string throws a NullPointerException, and any value other than "capture" or "gallery"
        // opens nothing.
        capture = intent.getStringExtra("capture");
        formname = intent.getStringExtra("formname");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");

        photo_capture = (Button) findViewById(R.id.btn_capture);
        next = (Button) findViewById(R.id.btn_Ok);

        saveandexit = (Button) findViewById(R.id.saveexit);
        lv = (GridView) findViewById(R.id.lv);
        images = new ArrayList<MyImage>();


        // Runs before any insert or query so that onActivityResult and onResume find the table.
        create_photo_gallery();


        // A screen recreated while the camera is open gets back the uris its result needs, and
        // does not open the source again.
        if (savedInstanceState != null) {
            fileUri = savedInstanceState.getParcelable("fileUri");
            common_uri_for_captured = savedInstanceState.getParcelable("common_uri_for_captured");
        } else {
            // Only reached on first creation, so rotating the screen does not launch the camera or
            // gallery a second time.
            switch (capture) {
                case "capture":captureImage();break;
                case "gallery":activeGallery();
            }
        }

        // Opens MainActivity without finishing this screen.
        saveandexit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // The returned id is kept, so a later click and the started screen both use the id
                // TEMP_SAVE handed back, not the one received.
                id = ts.addnewRecord(formname, id, "15", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_Photo_Formname.this, MainActivity.class);
                i.putExtra("formname", formname);
                i.putExtra("id", id);
                i.putExtra("type", type);
                startActivity(i);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEMP_SAVE ts = new TEMP_SAVE();
                System.out.println("here id is " + id);
                // Same save as save-and-exit, but continues to save_CWB instead.
                id = ts.addnewRecord(formname, id, "15", getApplicationContext());
                System.out.println("return id is" + id);
                Intent i = new Intent(Activity_Photo_Formname.this, save_CWB.class);
                i.putExtra("formname", formname);
                i.putExtra("id", id);
                i.putExtra("type", type);
                startActivity(i);
            }
        });

        photo_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog();
            }
        });
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("fileUri", fileUri);
        outState.putParcelable("common_uri_for_captured", common_uri_for_captured);
    }

    //reloads the saved photos of this form into the grid
    @Override
    public void onResume() {
        super.onResume();

        // Emptied first so that each resume shows the table's rows once instead of adding them
        // again.
        images.clear();
        lv.invalidateViews();
        String uri = null, description = "";
        // Any failure while reading, such as a database error, is only printed, leaving the grid
        // with whatever rows were added before it.
        try {


            SQLiteDatabase mydatabase = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
            // Only rows whose formid matches this screen's id are shown.
            Cursor c = mydatabase.rawQuery("SELECT * FROM photo_description" + " WHERE  formid=?", new String[]{id});


            // With no rows, moveToFirst is false and the loop is skipped, so images stays empty.
            if (c.moveToFirst()) do {

            uri = (c.getString(c
                    .getColumnIndex("uri")));
            Uri uri1 = Uri.parse(uri);
            File file = new File(uri1.getPath());
            String image = file.getAbsolutePath().toString();


            MyImage item = new MyImage();
            description = (c.getString(c
                    .getColumnIndex("description")));
                // New rows are stored with an empty description, so these items start with "".
                item.setDescription(description);
                item.setPath(image);


                images.add(item);


        } while (c.moveToNext());
        c.close();
        mydatabase.close();

        // A fresh adapter is built over the refilled list on every resume.
        imageAdapter = new ImageAdapter(this, images);

        imageAdapter.notifyDataSetChanged();

        lv.setAdapter(imageAdapter);

    } catch(
    Exception e)

    {
        e.printStackTrace();
    }

}

     /**
      * The dialog hides its exit button and offers gallery or camera; each choice starts its
      * source and then dismisses the dialog.
      */
     private void setDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_box);
        dialog.setTitle("Add photo from");
        dialog.findViewById(R.id.btnExit).setVisibility(View.GONE);
        dialog.findViewById(R.id.btnChoosePath)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeGallery();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnTakePhoto)
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
     private void activeGallery() {
        // The picked image's content uri comes back in the result's data and is handled under
        // RESULT_LOAD_IMAGE.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
         System.out.println("file uri avtive"+common_uri_for_captured);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, RESULT_LOAD_IMAGE);

    }

    /**
     * The camera is told to write into a new file in the app's external Pictures folder, the same
     * folder the splash screen creates.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = getOutputMediaFile(MEDIA_TYPE_IMAGE, getApplicationContext());
        // The authority is the package name plus ".provider" and has to match the FileProvider the
        // app declares, or getUriForFile throws.
        fileUri = FileProvider.getUriForFile(getApplicationContext(),
                getApplicationContext()
                        .getPackageName() + ".provider",
                photo);
        System.out.println("file uri" + fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Readers open the stored uri's path as a file, so the row keeps the file's own uri.
        common_uri_for_captured = Uri.fromFile(photo);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

    }


    /**
     * Wraps the one-argument getOutputMediaFile, which uses the public Pictures/FES folder rather
     * than the app's own folder.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Returns null when the folder can't be created or the type isn't MEDIA_TYPE_IMAGE; otherwise
     * a File whose path is not yet created on disk.
     */
    private static File getOutputMediaFile(int type, Context context) {

        // External sdcard location

        File mediaStorageDir = new File(context.getExternalFilesDir("") + "/" + "Pictures/");

        // Create the storage directory if it does not exist

        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {

                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");


                return null;

            }

        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The name is IMG_ plus the current time to the second, so two photos taken within the
        // same second get the same name and the second overwrites the first.
        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Same naming and null rules as the two-argument version, but the folder is Pictures/FES in
     * shared external storage.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),

                IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist

        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {

                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");


                return null;

            }

        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;

        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Receiving activity result method will be called after closing the camera
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        String temp;
        // The camera has already written the image to the file behind fileUri; only a row pointing
        // at it is added here.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {


                temp = fileUri.toString().substring(fileUri.toString().lastIndexOf("/") + 1);
                String description = "";
                ContentValues cv = new ContentValues();
                cv.put("description", description);
                // The time is stored as a locale-formatted text string, not as a number.
                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                cv.put("time", currentDateTimeString);
                // The file uri set in captureImage is stored rather than the content uri, because
                // onResume reads the stored uri's path as a file path.
                cv.put("uri", String.valueOf(common_uri_for_captured));
                // Every new row, whether from camera or gallery, starts with syn_flag "0" and an
                // empty description.
                cv.put("syn_flag", "0");
                cv.put("formid", id);

                String tablename = "photo_description";
                // The database is opened and closed around the single insert, as in every other
                // access in this class.
                SQLiteDatabase mydatabase = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
                mydatabase.insert(tablename, null, cv);
                mydatabase.close();
                System.out.println("stored in table");
                Toast.makeText(getApplicationContext(),
                        "Photo Stored", Toast.LENGTH_LONG).show();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // This is not an else-if, but the codes differ (100 and 1), so at most one branch runs.
        if (requestCode == RESULT_LOAD_IMAGE) {
            // A picked image arrives as a content uri; its DATA column gives the file path, which
            // is then turned into a file uri so the row has the same form as camera rows.
            if (resultCode == RESULT_OK) {
                // Get the Image from data

                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                // Only the first row of the cursor is used, since a pick returns a single image.
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();
                System.out.println(imgDecodableString + " picturePath");
                pick_fle = Uri.fromFile(new File(imgDecodableString));
                temp = pick_fle.toString().substring(pick_fle.toString().lastIndexOf("/") + 1);
                // Also kept in the field, so onSaveInstanceState carries it over a recreation.
                common_uri_for_captured = pick_fle;
                ContentValues cv = new ContentValues();
                String description = "";

                cv.put("description", description);
                String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
                cv.put("time", currentDateTimeString);
                cv.put("uri", String.valueOf(common_uri_for_captured));
                cv.put("syn_flag", "0");
                cv.put("formid", id);

                String tablename = "photo_description";
                SQLiteDatabase mydatabase = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
                mydatabase.insert(tablename, null, cv);
                mydatabase.close();
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled picking from the gallery
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();


            } else {
                // Any result that is neither OK nor cancelled ends here, and nothing is stored.
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }

        }

    }

    /**
     * Copies the file at the uri's path to FES/Photos/ under the external storage root,
     * overwriting a file of the same name, and points common_uri_for_captured at the copy. The
     * result is always true; an IOException is only printed.
     */
    boolean savefile(Uri sourceuri, String filename) {
        String sourcePath = sourceuri.getPath();

        File myDirectory = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), "FES/Photos/");
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        // Spaces in the name become underscores, for example "field photo.jpg" becomes
        // "field_photo.jpg".
        filename = filename.replace(" ", "_");
        String image_path = Environment.getExternalStorageDirectory().getPath() + File.separatorChar + "FES/Photos/" + filename;

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(
                    sourcePath));
            bos = new BufferedOutputStream(new FileOutputStream(
                    image_path, false));
            byte[] buf = new byte[1024];
            // The first read comes before the do-while; a 2500-byte file reads 1024, 1024 and 452
            // bytes and then -1, which ends the loop. An empty file reads -1 first, the len > 0
            // guard skips the write, and the loop then ends.
            int len = bis.read(buf);
            do {
                // write only the bytes actually read
                if (len > 0) bos.write(buf, 0, len);
                // Set on every pass to the same value, the copy's file uri.
                common_uri_for_captured = Uri.fromFile(new File(image_path));
            } while ((len = bis.read(buf)) != -1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here even when the copy failed; a stream that never opened
            // is still null and is skipped.
            try {
                if (bis != null) bis.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        System.out.println("common uri"+common_uri_for_captured);
        return true;
    }

    /**
     * Creates the photo table if it is missing, so calling it on every onCreate does nothing once
     * the table exists. The id column autoincrements, and every other column, including formid,
     * holds text.
     */
    void create_photo_gallery() {
        SQLiteDatabase mydatabase = openOrCreateDatabase("cwb_db", MODE_PRIVATE, null);
        String query = "CREATE TABLE IF NOT EXISTS photo_description(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,uri VARCHAR,description VARCHAR,time VARCHAR,syn_flag VARCHAR,formid VARCHAR);";
        mydatabase.execSQL(query);
        mydatabase.close();
    }
}
