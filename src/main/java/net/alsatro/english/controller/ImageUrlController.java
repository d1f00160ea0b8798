/*
 * Builds a sized image URL by filling the "{width}" and "{height}" placeholders of a template at a
 * 16:9 ratio. The larger requested side drives the result: it is capped, raised to a minimum, or
 * rounded up to the next multiple of a base step, and the other side is derived from it. The base
 * step and the minimum come from LenguageController.isVersionBalkans().
 */
package net.alsatro.english.controller;

public class ImageUrlController {

    public static String resizeImage(String urlImage, int Width, int Height) {
        // Equal sides take the width path. For example, 500x300 with a 320 base gives width
        // (500/320+1)*320 = 640 and height 640*9/16 = 360.
        if (Height > Width) {
            return imageURLHeight(urlImage, Height);
        } else {
            return imageURLWidth(urlImage, Width);
        }
    }
    private static String imageURLWidth(String urlImage, int widthRequested) {
        int minImageWidth=getMinImageWidth();
        int baseImgWidth=getBaseImageWidth();
        int img_width;
        // Any request of 2560 or more is capped at 2560, which gives a height of 1440.
        if (widthRequested>=1280*2) {
            img_width=1280*2;
        }
        else if (widthRequested<minImageWidth){
            img_width=minImageWidth;
        } else {
            // Exact multiples still step up by one: a request of 640 with base 320 gives 960, not
            // 640.
            img_width=((widthRequested/baseImgWidth)+1)*baseImgWidth;
        }
        // Integer division truncates the height, so odd widths lose the fraction.
        int img_height=(img_width*9/16);
        // A null template yields null rather than an exception.
        if (urlImage!=null) {
            return urlImage.replace("{width}", String.valueOf(img_width)).replace("{height}", String.valueOf(img_height));
        }
        return null;
    }

    private static String imageURLHeight(String urlImage, int heightRequested) {
        int minImageHeight=getMinImageHeight();
        int baseImgHeight=getBaseImageHeight();
        int img_height;
        if (heightRequested>=720*2) {
            img_height=720*2;
        }
        else if (heightRequested< minImageHeight){
            img_height= minImageHeight;
        } else {
            img_height=((heightRequested/baseImgHeight)+1)*baseImgHeight;
        }
        // The width is derived from the height. For example, height 1440 gives 1440*16/9 = 2560.
        int img_w=(img_height*16/9);
        if (urlImage!=null) {
            return urlImage.replace("{width}", String.valueOf(img_w)).replace("{height}", String.valueOf(img_height));
        }
        return null;
    }

    private static int getBaseImageWidth() {
        if (LenguageController.isVersionBalkans()){
            return 640;
        }
        return 320;
    }

    private static int getMinImageWidth() {
        if (LenguageController.isVersionBalkans()){
            return 160;
        }
        return 320;
    }

    private static int getBaseImageHeight() {
        if (LenguageController.isVersionBalkans()){
            return 360;
        }
        return 180;
    }

    private static int getMinImageHeight() {
        if (LenguageController.isVersionBalkans()){
            return 90;
        }
        return 180;
    }
}
