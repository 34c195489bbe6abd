package com.belretec.messenger.support;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static pass-throughs to the platform Drawable and TypedArray calls, adding no logic of their
 * own.
 */
public abstract class DrawableInflater {

    /**
     * @param r The resources.
     * @param parser An XML parser.
     * @param attrs The parsed attributes for this drawable.
     * @param theme The theme to apply, may be null.
     * @return a Drawable from the XML parser.
     */
    @NonNull
    public static Drawable createDrawableFromXml(@NonNull Resources r, @NonNull XmlPullParser parser,
            @NonNull AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // A null theme is passed on unchanged.
        return Drawable.createFromXmlInner(r, parser, attrs, theme);
    }

    /**
     * Inflate a Drawable from an XML resource.
     *
     * @param r The resources.
     * @param parser An XML parser.
     * @param attrs The parsed attributes for this drawable.
     */
    public static void inflateDrawable(@NonNull Drawable drawable, @NonNull Resources r, @NonNull XmlPullParser parser,
            @NonNull AttributeSet attrs, Resources.Theme theme) throws IOException, XmlPullParserException {
        // Inflates into the given drawable in place; nothing new is created.
        drawable.inflate(r, parser, attrs, theme);
    }

    /**
     * Returns the changing configuration mask for the given set of typed attributes.
     */
    public static int getChangingConfigurations(@NonNull TypedArray a) {
        return a.getChangingConfigurations();
    }
}
