package com.valderix.http;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.e.a_2 {
    @Override
    public final void a(h_2 builder) {
        // Prefer decoding to ARGB_8888: full colour with alpha, at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
