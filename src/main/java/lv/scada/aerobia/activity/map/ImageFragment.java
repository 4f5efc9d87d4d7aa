/*
 * Shows one gallery image, loading it from a URL stored in the fragment arguments. onCreateView
 * inflates the layout and starts the load, showing a loading text meanwhile. The loader reports
 * back through onSuccess or onFailure, which post a message to an ImageHandler, and the handler
 * then calls showImage or showLoadError. The loaded bitmap is shared between onSuccess and
 * showImage and is recycled when the view is destroyed.
 */
package lv.scada.aerobia.activity.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import lv.scada.aerobia.R;
import lv.scada.aerobia.activity.image.TouchImageView;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.server.image.BitmapListener;
import lv.scada.aerobia.server.image.ImageLoadAction;

public class ImageFragment extends Fragment implements BitmapListener {
    /**
     * Created in the constructor, so it is tied to the thread that constructs the fragment and
     * runs the view updates there.
     */
    private final ImageHandler handler;
    private Bitmap bitmap;
    private TouchImageView imageView;
    private TextView infoView;

    public ImageFragment() {
        this.handler = new ImageHandler(this);
    }

    /**
     * Position and URL travel in the arguments Bundle; only the URL is read back here, in
     * loadImage.
     */
    public static ImageFragment newInstance(int position, String url) {
        ImageFragment galleryFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("paramIdx", position);
        args.putString("paramUrl", url);
        galleryFragment.setArguments(args);
        return galleryFragment;
    }

    private void loadImage() {
        infoView.setVisibility(View.VISIBLE);
        infoView.setText(R.string.image_gallery_txt_loading);
        // getArguments must be set, as newInstance does; a fragment built with the plain
        // constructor has no URL to load.
        String url = getArguments().getString("paramUrl");
        ImageLoadAction.loadImage(url, this);
    }

    final void showImage() {
        infoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
    }

    final void showLoadError() {
        // Only the text changes: the info view stays visible and the image view is left as it is.
        infoView.setText(R.string.image_gallery_txt_loading_error);
    }

    @Override
    public void onFailure() {
        // Messages are taken from the shared pool rather than allocated, and only their what code
        // is set.
        Message message = Message.obtain();
        message.what = ImageHandler.LOAD_ERROR;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The bitmap is stored before the message is sent, so showImage finds it when the handler
        // runs.
        this.bitmap = bitmap;
        Message message = Message.obtain();
        message.what = ImageHandler.LOAD_SUCCESS;
        handler.sendMessage(message);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.image_gallery_fragment, container, false);
        imageView = (TouchImageView) layout.findViewById(R.id.imageView);
        infoView = (TextView) layout.findViewById(R.id.loadInfoView);
        // Loading starts only after both views are looked up, because loadImage and the later
        // callbacks use them.
        loadImage();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bitmap != null) {
            AerobiaLog.info("ImageFragment", "Recycling bitmap");
            // Recycled once the view is gone, as the bitmap is only shown inside this fragment's
            // image view.
            bitmap.recycle();
        }
    }
}
