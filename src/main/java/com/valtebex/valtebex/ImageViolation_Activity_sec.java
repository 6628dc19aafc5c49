package com.valtebex.valtebex;

import android.content.Intent;

import java.util.ArrayList;

/**
 * First step of a violation report for design layout 18: the same photo and caption screen as
 * ImageViolation_Activity, but SelectViolation_Activity_sec fetches the form itself, so this one
 * only hands on the photos, their captions and the content type.
 */
public class ImageViolation_Activity_sec extends ImageViolation_Activity {

    @Override
    protected void nextStep() {
        // No network check or form fetch here. The path list still ends with the ADD_IMAGE marker,
        // as in the parent's hand-off.
        Intent intent_login = new Intent(mcContext, SelectViolation_Activity_sec.class);
        intent_login.putStringArrayListExtra("img_list", new ArrayList<String>(array_image_path));
        intent_login.putStringArrayListExtra("caption_list", new ArrayList<String>(array_caption));
        intent_login.putExtra("content_type_id", content_type_id);
        intent_login.putExtra("content_type_value", content_type_value);
        startActivity(intent_login);
    }
}
