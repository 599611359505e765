package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.i.c;

/**
 * Saves under the video spillegal rectification path; no path parameters.
 */
public final class RectifySaveApi implements c {

    @Override
    public String getApi() {
        return "video/enter/video/spillegal/rectification/save";
    }

    public static final class Bean {
    }

}
