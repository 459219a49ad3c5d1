/*
 * Names each ad format the SDK handles, pairing a wire name with a width and height in dp. It
 * converts between these constants and JSON, integer attribute codes, sizes and names. Lookups by
 * size or name scan values() in declaration order and return null when nothing matches. Sizes
 * become pixels through the screen density from DisplayUtils. Two resolvers pick a concrete
 * constant for the device: getFunctionalAdType swaps SMART_BANNER for the widest banner that fits,
 * and getFullscreenType picks a phone or tablet full-screen layout by orientation and pixel size.
 */
package in.ubee.api.ads;

import android.content.Context;
import android.content.res.Configuration;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.private_.DisplayUtils;
import in.ubee.private_.ScreenSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declaration order matters: getBySize and getByValue return the first match, so the four
 * constants sharing -1 by -1 resolve to NATIVE_LARGE when looked up by size.
 */
public enum AdType {

    //Native ad units
    NATIVE_LARGE( "native_large_list", -1, -1 ),
    NATIVE_SMALL( "native_small_list", -1, -1 ),
    NATIVE_OFFER( "native_offer_list", -1, -1 ),

    //Display ad units
    DISPLAY_BANNER_SMALL( "display_small", 320, 50 ),
    DISPLAY_BANNER_SMALL_LANDSCAPE( "display_small_landscape", 480, 32 ),
    DISPLAY_BANNER_FULL_IAB( "display_full_iab", 468, 60 ),
    DISPLAY_BANNER_LARGE( "display_large", 320, 100 ),
    DISPLAY_BANNER_TABLET( "display_tablet", 728, 90 ),
    DISPLAY_BANNER_MEDIUM_RECTANGLE( "display_medium_rectangle_iab", 300, 250 ),
    DISPLAY_FULLSCREEN( "display_full_screen", 320, 480 ),
    DISPLAY_FULLSCREEN_LANDSCAPE( "display_full_screen_landscape", 480, 320 ),
    DISPLAY_FULLSCREEN_TABLET( "display_full_screen_tablet", 768, 1024 ),
    DISPLAY_FULLSCREEN_TABLET_LANDSCAPE( "display_full_screen_landscape_tablet", 1024, 768 ),
    DISPLAY_TILE( "display_tile", 240, 240 ),

    /**
     * getFunctionalAdType swaps this constant for a fixed banner, so its own width and height only
     * reach the dp and px getters and toString.
     */
    SMART_BANNER( "smart_banner", -1, -2 ),

    NOTIFICATION( "notification_small", -1, -1 );

    /**
     * isBannerFitToScreen compares this against the screen height in dp, rounded, and a banner
     * must be strictly shorter than that share of the screen.
     */
    private static final float SMART_BANNER_HEIGHT_THRESHOLD = 0.15f; //15%

    /**
     * Wire name written to and read from the JSON "type" key; every constant's value is distinct,
     * so getByValue finds at most one match.
     */
    private String value;
    private int width;
    private int height;

    private AdType( String value, int width, int height )
    {
        this.value = value;
        this.width = width;
        this.height = height;
    }

    public int getWidthPx( Context context )
    {
        // Truncates toward zero after scaling: 320 dp at density 2.625 gives 840 px, while 50 dp
        // gives 131.25, returned as 131. Negative dp sizes stay negative.
        return (int)( width * DisplayUtils.getDensity( context ) );
    }

    public int getHeightPx( Context context )
    {
        return (int)( height * DisplayUtils.getDensity( context ) );
    }

    public int getWidthDp()
    {
        return width;
    }

    public int getHeightDp()
    {
        return height;
    }

    public static AdType getBySize( int width, int height )
    {
        for( AdType type: values() )
            if( type.equals( width, height ) )
                return type;
        // Any size pair not declared, for example 320 by 51, gives null.
        return null;
    }

    public static AdType getByValue( String value )
    {
        for( AdType type: values() )
            if( type.equals( value ) )
                return type;
        // A null or unknown name gives null, because equals is called on the constant's own value,
        // not on the argument.
        return null;
    }

    public static AdType fromJSON( JSONObject json ) throws InvalidMappingException
    {
        try
        {
            // A missing or non-string "type" raises JSONException, rethrown as
            // InvalidMappingException with the same stack trace; a present but unknown name
            // returns null instead of throwing.
            return getByValue( json.getString( "type" ) );
        }
        catch( JSONException e )
        {
            InvalidMappingException err = new InvalidMappingException( "Invalid json mapping for advertisement type" );
            err.setStackTrace( e.getStackTrace() );
            throw err;
        }
    }

    public JSONObject parseToJSON( JSONObject parent ) throws InvalidMappingException
    {
        // With a null parent a fresh object is built; otherwise "type" is written into the
        // caller's object, replacing any earlier value, and that same object is returned.
        if( parent == null ) parent = new JSONObject();
        try
        {
            parent.put( "type", getValue() );
            return parent;
        }
        catch( JSONException e )
        {
            InvalidMappingException err = new InvalidMappingException( "Invalid json mapping for advertisement type" );
            err.setStackTrace( e.getStackTrace() );
            throw err;
        }
    }

    public String getValue()
    {
        return value;
    }

    public AdType getFunctionalAdType( Context context )
    {
        AdType result = this;
        // Tries banners from widest to narrowest and keeps the first that fits, falling back to
        // DISPLAY_BANNER_SMALL. On a 640 by 360 dp screen the height limit is round(54) = 54: the
        // 728-wide banner is too wide, the 468 by 60 banner is too tall, and the 480 by 32 banner
        // fits. Any other constant is returned unchanged.
        if( this == SMART_BANNER )
        {
            ScreenSize screenSize = DisplayUtils.getScreenSizeDp( context );
            if( isBannerFitToScreen( screenSize, DISPLAY_BANNER_TABLET ) )
                result = DISPLAY_BANNER_TABLET;
            else if( isBannerFitToScreen( screenSize, DISPLAY_BANNER_FULL_IAB ) )
                result = DISPLAY_BANNER_FULL_IAB;
            else if( isBannerFitToScreen( screenSize, DISPLAY_BANNER_SMALL_LANDSCAPE ) )
                result = DISPLAY_BANNER_SMALL_LANDSCAPE;
            else result = DISPLAY_BANNER_SMALL;
        }
        return result;
    }

    private static boolean isBannerFitToScreen( ScreenSize screenSizeDp, AdType adType )
    {
        // Width may equal the screen width, but height must stay strictly below the limit.
        return adType.getWidthDp() <= screenSizeDp.getWidth()
                && adType.getHeightDp() < Math.round( screenSizeDp.getHeight() * SMART_BANNER_HEIGHT_THRESHOLD );
    }

    public static AdType getFullscreenType( Context context, int screenOrientation )
    {
        AdType result;
        // Any orientation other than portrait, including undefined or square, takes the landscape
        // branch.
        if( screenOrientation == Configuration.ORIENTATION_PORTRAIT )
        {
            // Works in pixels: at density 2 the tablet portrait layout needs 1536 by 2048 px, so a
            // 1080 by 1920 px screen gets DISPLAY_FULLSCREEN.
            result = isFullScreenAdFitToDisplay( context, DISPLAY_FULLSCREEN_TABLET )
                    ? DISPLAY_FULLSCREEN_TABLET
                    : DISPLAY_FULLSCREEN;
        }
        else
        {
            result = isFullScreenAdFitToDisplay( context, DISPLAY_FULLSCREEN_TABLET_LANDSCAPE )
                    ? DISPLAY_FULLSCREEN_TABLET_LANDSCAPE
                    : DISPLAY_FULLSCREEN_LANDSCAPE;
        }
        return result;
    }

    private static boolean isFullScreenAdFitToDisplay( Context context, AdType adType )
    {
        ScreenSize screenSize = DisplayUtils.getScreenSizePx( context );
        return adType.getWidthPx( context ) <= screenSize.getWidth()
                && adType.getHeightPx( context ) <= screenSize.getHeight();
    }

    public boolean isDisplay()
    {
        // SMART_BANNER counts as display; the native constants and NOTIFICATION fall through to
        // false.
        switch( this )
        {
            case DISPLAY_BANNER_SMALL:
            case DISPLAY_BANNER_SMALL_LANDSCAPE:
            case DISPLAY_FULLSCREEN:
            case DISPLAY_FULLSCREEN_LANDSCAPE:
            case DISPLAY_FULLSCREEN_TABLET_LANDSCAPE:
            case DISPLAY_BANNER_MEDIUM_RECTANGLE:
            case DISPLAY_FULLSCREEN_TABLET:
            case DISPLAY_BANNER_LARGE:
            case DISPLAY_BANNER_TABLET:
            case DISPLAY_BANNER_FULL_IAB:
            case DISPLAY_TILE:
            case SMART_BANNER:
                return true;
        }
        return false;
    }

    public boolean isNative()
    {
        switch( this )
        {
            case NATIVE_OFFER:
            case NATIVE_LARGE:
            case NATIVE_SMALL:
                return true;
        }
        return false;
    }

    public boolean isFullScreen()
    {
        switch( this )
        {
            case DISPLAY_FULLSCREEN:
            case DISPLAY_FULLSCREEN_LANDSCAPE:
            case DISPLAY_FULLSCREEN_TABLET_LANDSCAPE:
            case DISPLAY_FULLSCREEN_TABLET:
                return true;
        }
        return false;
    }

    public boolean isNotification()
    {
        switch( this )
        {
            case NOTIFICATION:
                return true;
        }
        return false;
    }

    private boolean equals( int width, int height )
    {
        return getWidthDp() == width && getHeightDp() == height;
    }

    private boolean equals( String value )
    {
        return this.getValue().equals( value );
    }

    public String getUniqueId()
    {
        // Prefixes the name with no separator, for example "typedisplay_small".
        return "type" + value;
    }

    @Override
    public String toString()
    {
        // Produces, for example, "display_small_320x50".
        return value + "_" + getWidthDp() + "x" + getHeightDp();
    }

    public static AdType getByAttr( int value )
    {
        // Maps integer attribute codes to constants; no code maps to NOTIFICATION, and any
        // unlisted code returns null.
        switch( value )
        {
        //Display types
            case 200:
                return DISPLAY_BANNER_SMALL;
            case 201:
                return DISPLAY_BANNER_SMALL_LANDSCAPE;
            case 202:
                return DISPLAY_BANNER_LARGE;
            case 203:
                return DISPLAY_BANNER_FULL_IAB;
            case 204:
                return DISPLAY_BANNER_MEDIUM_RECTANGLE;
            case 205:
                return DISPLAY_BANNER_TABLET;
            case 206:
                return DISPLAY_TILE;
            case 300:
                return DISPLAY_FULLSCREEN;
            case 301:
                return DISPLAY_FULLSCREEN_LANDSCAPE;
            case 302:
                return DISPLAY_FULLSCREEN_TABLET;
            case 303:
                return DISPLAY_FULLSCREEN_TABLET_LANDSCAPE;
            case 0:
                return SMART_BANNER;
        //Native types
            case 100:
                return NATIVE_SMALL;
            case 101:
                return NATIVE_LARGE;
            case 102:
                return NATIVE_OFFER;
        }
        return null;
    }
}
