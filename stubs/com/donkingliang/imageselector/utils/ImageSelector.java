// Stand-in for ImageSelector (com.donkingliang.imageselector): picks images through the platform picker, paths back under SELECT_RESULT.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelector {

    /** Result extra: the picked images' file paths, an ArrayList<String>. */
    public static final String SELECT_RESULT = "select_result";

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {

        private boolean camera;
        private boolean crop;
        private float cropRatio = 1f;
        private boolean single;
        private int maxSelectCount;

        /** Offers the camera beside the gallery. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.camera = useCamera;
            return this;
        }

        /** Centre-crops the picked images to the crop ratio. */
        public ImageSelectorBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** Width/height ratio of the crop. */
        public ImageSelectorBuilder setCropRatio(float ratio) {
            this.cropRatio = ratio;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** The most images kept; 0 or less keeps all. */
        public ImageSelectorBuilder setMaxSelectCount(int count) {
            this.maxSelectCount = count;
            return this;
        }

        /** The platform picker previews images itself. */
        public ImageSelectorBuilder canPreview(boolean preview) {
            return this;
        }

        /** Opens the picker; the activity gets the result under requestCode. */
        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                    .putExtra(ImageSelectorActivity.ACTION, Intent.ACTION_GET_CONTENT)
                    .putExtra(ImageSelectorActivity.TYPE, "image/*")
                    .putExtra(ImageSelectorActivity.MULTI, !single)
                    .putExtra(ImageSelectorActivity.MAX, maxSelectCount)
                    .putExtra(ImageSelectorActivity.CAMERA, camera)
                    .putExtra(ImageSelectorActivity.CROP, crop ? cropRatio : 0f)
                    .putExtra(ImageSelectorActivity.KEY, SELECT_RESULT), requestCode);
        }
    }
}
