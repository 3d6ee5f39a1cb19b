package com.bramerel.editor.makeup.master.libmakeup.data;

/**
 * One theme (a whole look), parsed from a theme's theme_params.txt. Each part is optional and
 * null when the file leaves it out. Texture names (res_name, contour_name, highlight_name,
 * params_name) are files in the theme's own directory; colours are hex RGB strings such as
 * "c8385a"; progress is a strength from 0 to 100. upProgress is the theme slider's start value.
 * Example: {"upProgress":60,"lipcolor":{"color":"c8385a","progress":70},
 * "eyeline":{"res_name":"eyeline.png","color":"000000","progress":80}}
 */
public class ThemeParam {
    private int upProgress;
    private EyebrowsBean eyebrows;
    private EyebagBean eyebag;
    private LipcolorBean lipcolor;
    private EyelineBean eyeline;
    private EyeshadowBean eyeshadow;
    private EyelashBean eyelash;
    private FoundationBean foundation;
    private EyecolorBean eyecolor;
    private BlushBean blush;
    private HaircolorBean haircolor;
    private ContourBean contour;
    private NoseshadowBean noseshadow;
    private TeethBean teeth;
    private OilfreeBean oilfree;
    private EyelidBean eyelid;

    public int getUpProgress() {
        return upProgress;
    }

    public void setUpProgress(int upProgress) {
        this.upProgress = upProgress;
    }

    public EyebrowsBean getEyebrows() {
        return eyebrows;
    }

    public void setEyebrows(EyebrowsBean eyebrows) {
        this.eyebrows = eyebrows;
    }

    public EyebagBean getEyebag() {
        return eyebag;
    }

    public void setEyebag(EyebagBean eyebag) {
        this.eyebag = eyebag;
    }

    public LipcolorBean getLipcolor() {
        return lipcolor;
    }

    public void setLipcolor(LipcolorBean lipcolor) {
        this.lipcolor = lipcolor;
    }

    public EyelineBean getEyeline() {
        return eyeline;
    }

    public void setEyeline(EyelineBean eyeline) {
        this.eyeline = eyeline;
    }

    public EyeshadowBean getEyeshadow() {
        return eyeshadow;
    }

    public void setEyeshadow(EyeshadowBean eyeshadow) {
        this.eyeshadow = eyeshadow;
    }

    public EyelashBean getEyelash() {
        return eyelash;
    }

    public void setEyelash(EyelashBean eyelash) {
        this.eyelash = eyelash;
    }

    public FoundationBean getFoundation() {
        return foundation;
    }

    public void setFoundation(FoundationBean foundation) {
        this.foundation = foundation;
    }

    public EyecolorBean getEyecolor() {
        return eyecolor;
    }

    public void setEyecolor(EyecolorBean eyecolor) {
        this.eyecolor = eyecolor;
    }

    public BlushBean getBlush() {
        return blush;
    }

    public void setBlush(BlushBean blush) {
        this.blush = blush;
    }

    public HaircolorBean getHaircolor() {
        return haircolor;
    }

    public void setHaircolor(HaircolorBean haircolor) {
        this.haircolor = haircolor;
    }

    public ContourBean getContour() {
        return contour;
    }

    public void setContour(ContourBean contour) {
        this.contour = contour;
    }

    public NoseshadowBean getNoseshadow() {
        return noseshadow;
    }

    public void setNoseshadow(NoseshadowBean noseshadow) {
        this.noseshadow = noseshadow;
    }

    public TeethBean getTeeth() {
        return teeth;
    }

    public void setTeeth(TeethBean teeth) {
        this.teeth = teeth;
    }

    public OilfreeBean getOilfree() {
        return oilfree;
    }

    public void setOilfree(OilfreeBean oilfree) {
        this.oilfree = oilfree;
    }

    public EyelidBean getEyelid() {
        return eyelid;
    }

    public void setEyelid(EyelidBean eyelid) {
        this.eyelid = eyelid;
    }

    /**
     * A part's strength, 0 to 100.
     */
    public static class ProgressBean {
        private int progress;

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }

    /**
     * A texture file of the theme and its strength.
     */
    public static class TextureBean extends ProgressBean {
        private String res_name;

        public String getRes_name() {
            return res_name;
        }

        public void setRes_name(String res_name) {
            this.res_name = res_name;
        }
    }

    /**
     * A tint and its strength.
     */
    public static class TintBean extends ProgressBean {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * A texture file, its tint and its strength.
     */
    public static class TintedTextureBean extends TextureBean {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Brow: template params file, texture file, tint, strength.
     */
    public static class EyebrowsBean extends TintedTextureBean {
        private String params_name;

        public String getParams_name() {
            return params_name;
        }

        public void setParams_name(String params_name) {
            this.params_name = params_name;
        }
    }

    /**
     * Eye-bag removal strength.
     */
    public static class EyebagBean extends ProgressBean {
    }

    /**
     * Lipstick tint and strength.
     */
    public static class LipcolorBean extends TintBean {
    }

    /**
     * Eyeliner texture, tint and strength.
     */
    public static class EyelineBean extends TintedTextureBean {
    }

    /**
     * Eyeshadow texture and strength.
     */
    public static class EyeshadowBean extends TextureBean {
    }

    /**
     * Eyelash texture, tint and strength.
     */
    public static class EyelashBean extends TintedTextureBean {
    }

    /**
     * Foundation tint and strength.
     */
    public static class FoundationBean extends TintBean {
    }

    /**
     * Contact-lens texture and strength.
     */
    public static class EyecolorBean extends TextureBean {
    }

    /**
     * Blush texture, tint and strength.
     */
    public static class BlushBean extends TintedTextureBean {
    }

    /**
     * Hair tint.
     */
    public static class HaircolorBean {
        private String color;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * Face contour: shadow texture, highlight texture, strength.
     */
    public static class ContourBean extends ProgressBean {
        private String contour_name;
        private String highlight_name;

        public String getContour_name() {
            return contour_name;
        }

        public void setContour_name(String contour_name) {
            this.contour_name = contour_name;
        }

        public String getHighlight_name() {
            return highlight_name;
        }

        public void setHighlight_name(String highlight_name) {
            this.highlight_name = highlight_name;
        }
    }

    /**
     * Nose shadow strength.
     */
    public static class NoseshadowBean extends ProgressBean {
    }

    /**
     * Teeth whitening strength.
     */
    public static class TeethBean extends ProgressBean {
    }

    /**
     * De-gloss strength.
     */
    public static class OilfreeBean extends ProgressBean {
    }

    /**
     * Double-eyelid texture and strength.
     */
    public static class EyelidBean extends TextureBean {
    }
}
