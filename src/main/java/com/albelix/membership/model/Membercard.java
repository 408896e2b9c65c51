/*
 * Builds what a member card shows from an AppUser. Names and member id come from the user, and the
 * metadata JSON then overrides the member number and supplies the card texts, images and code
 * value. A key that is missing, or metadata that is absent or malformed, keeps the field's
 * default. After construction the module can replace the banner and the code type, and
 * barcodeBitmap draws the code with ZXing in the chosen format.
 */
package com.albelix.membership.model;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.albelix.modal.AppUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member card of a stored user: names and member id from the user, the card fields from the
 * profile data that MFPartnerProfileRequest merges into the user's metadata.
 */
public class Membercard {

    /**
     * barcodeBitmap draws QRCODE as a QR code and any other value as CODE 39.
     */
    public enum BarCodeType {
        BARCODE39,
        QRCODE
    }

    /**
     * Fields start empty, so a getter returns "" when neither the user nor the metadata supplies a
     * value, unless a setter stores null.
     */
    private String firstName = "";
    private String lastName = "";
    private String memberNo = "";
    private String barcode = "";
    private String statusText = "";
    private String cardName = "";
    private String bannerImage = "";
    private String userImage = "";
    private String cardReadType;
    /**
     * Stays CODE 39 until setCodetype is called.
     */
    private BarCodeType codetype = BarCodeType.BARCODE39;

    public Membercard(AppUser user) {
        if (user.getFirstName() != null) {
            firstName = user.getFirstName();
        }
        if (user.getLastName() != null) {
            lastName = user.getLastName();
        }
        if (user.getMemberId() != null) {
            memberNo = user.getMemberId();
        }
        // An empty object makes every lookup below fail into its default when the metadata is
        // absent, empty or not valid JSON.
        JSONObject meta = new JSONObject();
        try {
            if (user.getMetaData() != null && !user.getMetaData().isEmpty()) {
                meta = new JSONObject(user.getMetaData());
            }
        } catch (JSONException ignored) {
        }
        try {
            // Runs after the user's member id is copied, so a metadata "memberNo" wins; the
            // barcode fallback below then uses this overridden value.
            memberNo = meta.getString("memberNo");
        } catch (JSONException ignored) {
        }
        try {
            // For example, with no "barcode" key and metadata memberNo "1234", the card encodes
            // "1234".
            barcode = meta.getString("barcode");
        } catch (JSONException ignored) {
            // Without its own code value the card encodes the member number.
            barcode = memberNo;
        }
        try {
            statusText = meta.getString("statusText");
        } catch (JSONException ignored) {
        }
        try {
            cardName = meta.getString("cardName");
        } catch (JSONException ignored) {
        }
        try {
            bannerImage = meta.getString("bannerImage");
        } catch (JSONException ignored) {
        }
        try {
            userImage = meta.getString("userImage");
        } catch (JSONException ignored) {
        }
    }

    /**
     * The module's banner, which takes the place of the profile's.
     */
    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    /**
     * The module's code display type as configured.
     */
    public void setCardReadType(String cardReadType) {
        this.cardReadType = cardReadType;
    }

    public void setCodetype(BarCodeType codetype) {
        this.codetype = codetype;
    }

    public BarCodeType getCodetype() {
        return codetype;
    }

    public String fullName() {
        // trim drops the joining space when a name is empty: "" and "Smith" give "Smith", and two
        // empty names give "".
        return (firstName + " " + lastName).trim();
    }

    public String memberNo() {
        return memberNo;
    }

    public String barcode() {
        return barcode;
    }

    public String statusText() {
        return statusText;
    }

    public String cardName() {
        return cardName;
    }

    public String bannerImgUrl() {
        return bannerImage;
    }

    public String getUserImage() {
        return userImage;
    }

    /**
     * Draws the card's code (CODE 39 or QR) black on white, or null when there is nothing to
     * encode or the value cannot be encoded.
     */
    public Bitmap barcodeBitmap(int width, int height) {
        // An empty value has nothing to encode, so null is returned before the writer is called.
        if (barcode.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        BarcodeFormat format = codetype == BarCodeType.QRCODE ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_39;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(barcode, format, width, height);
            // The buffer is sized from the matrix, not from the requested width and height, since
            // the writer may return other dimensions.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Row-major index: with w = 200, the module at x 3, y 2 goes to 2 * 200 + 3 =
                    // 403.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Stride w matches the row-major layout of the pixel array.
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
