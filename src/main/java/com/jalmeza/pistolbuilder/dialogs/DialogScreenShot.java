package com.jalmeza.pistolbuilder.dialogs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalmeza.pistolbuilder.MyApplication;
import com.jalmeza.pistolbuilder.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class DialogScreenShot extends Dialog {

    private ImageView background;
    private Button btn_share;
    private String imageName;

    public DialogScreenShot(Context context, final Bitmap bitmap) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_screenshot);
        background = (ImageView) findViewById(R.id.img_bg);
        btn_share = (Button) findViewById(R.id.btn_share);

        background.setImageBitmap(bitmap);

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // The same random name is used for the file written here and for the lookup below;
                // that is how the two steps find the same file.
                imageName = getImageName();
                saveMyImage(bitmap, imageName);

                //share an image
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // With this flag, the started activity is cleared from the task when the task is
                // reset.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.setType("image/*");
                // image Uri
                String imagePath = getImageFromSDCard(imageName);
                Uri uri = imagePath != null ? Uri.parse(imagePath) : null;
                if(uri != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    getContext().startActivity(shareIntent);
                }
                dismiss();
            }
        });
    }

    private String getImageName(){
        // The name is the hex form of the bits of a random double. For example, 0.5 gives the bits
        // 0x3FE0000000000000, so the name is "3fe0000000000000".
        return Long.toHexString(Double.doubleToLongBits(Math.random()));
    }

    private String getImageFromSDCard(String imageName){
        String path = null;
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + MyApplication.FOLDER_NAME + "/");
        if(dir !=null){
            File[] files = dir.listFiles();
            // `listFiles` returns null when the folder does not exist or is not a directory, so
            // this check covers the case where saving never created it.
            if(files !=null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].getAbsolutePath().contains(imageName)) {
                        // Parsing a string and turning it back into a string yields the same file
                        // path, so `path` is just the plain absolute path.
                        path = Uri.parse(files[i].toString()).toString();
                        return "file://" + path;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Any exception while writing or inserting is caught and printed, and a failure toast shows
     * in place of the success toast. The caller carries on either way.
     */
    void saveMyImage(Bitmap bmImg, String imageName) {
        try {

            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File dir = new File(extStorageDirectory + "/" + MyApplication.FOLDER_NAME);
            if (!dir.exists()) {
                // The result of `mkdirs` is not checked. If the folder still does not exist, the
                // `FileOutputStream` below throws, and the catch handles it.
                dir.mkdirs();
            }
            // ".jpg" is added to the name here. The lookup in `getImageFromSDCard` still matches,
            // because it only checks that the path contains the bare name.
            File file = new File(dir.getAbsolutePath() + "/" + imageName + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // The saved file uses JPEG quality 90.
            bmImg.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The stream is flushed and closed before `file.length()` is read below, so the stored
            // `SIZE` is the final byte count.
            out.flush();
            out.close();

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.TITLE, MyApplication.FOLDER_NAME);
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Provided by \"" + MyApplication.FOLDER_NAME + "\"");
            // `DATE_ADDED` is stored in seconds, which is why the milliseconds are divided by
            // 1000.
            values.put(MediaStore.Images.ImageColumns.DATE_ADDED , System.currentTimeMillis() / 1000);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE , "image/jpg");
            values.put(MediaStore.Images.ImageColumns.ORIENTATION , 0);
            File parent = file.getParentFile();
            // `BUCKET_ID` is the hash of the lowercased parent path, and the bucket display name
            // is the lowercased folder name.
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID , path.hashCode());
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());


            ContentResolver cr = getContext().getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Toast.makeText(getContext().getApplicationContext(), "Image Saved Successfully",Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext().getApplicationContext(), "Image could not be saved",Toast.LENGTH_SHORT).show();
        }
    }
}
