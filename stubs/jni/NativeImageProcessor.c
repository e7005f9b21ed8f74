/*
 * Stand-in for com.zomato.photofilters (not served by any registry): the JNI library
 * "NativeImageProcessor" behind the Java stand-in's subfilters, which hand it the pixels of a
 * bitmap (stubs/com/zomato/photofilters/imageprocessors/NativeImageProcessor.java). Pixels are
 * ARGB ints as Bitmap.getPixels gives them; alpha is left as it is. Plain C, no intrinsics.
 */
#include <jni.h>
#include <stdlib.h>

static int clamp255(float v)
{
    if (v <= 0.0f)
        return 0;
    if (v >= 255.0f)
        return 255;
    return (int) (v + 0.5f);
}

#define ALPHA(p) ((p) & 0xff000000u)
#define RED(p) (((p) >> 16) & 0xff)
#define GREEN(p) (((p) >> 8) & 0xff)
#define BLUE(p) ((p) & 0xff)
#define PACK(p, r, g, b) (ALPHA(p) | ((unsigned) (r) << 16) | ((unsigned) (g) << 8) | (unsigned) (b))

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_colorOverlay(JNIEnv *env, jclass cls,
        jintArray array, jint depth, jfloat red, jfloat green, jfloat blue)
{
    jsize n = (*env)->GetArrayLength(env, array);
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    float addR = depth * red, addG = depth * green, addB = depth * blue;
    for (jsize i = 0; i < n; i++) {
        unsigned p = px[i];
        px[i] = PACK(p, clamp255(RED(p) + addR), clamp255(GREEN(p) + addG), clamp255(BLUE(p) + addB));
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_contrast(JNIEnv *env, jclass cls,
        jintArray array, jfloat contrast)
{
    jsize n = (*env)->GetArrayLength(env, array);
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned p = px[i];
        px[i] = PACK(p, clamp255((RED(p) - 127.5f) * contrast + 127.5f),
                clamp255((GREEN(p) - 127.5f) * contrast + 127.5f),
                clamp255((BLUE(p) - 127.5f) * contrast + 127.5f));
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_brightness(JNIEnv *env, jclass cls,
        jintArray array, jint brightness)
{
    jsize n = (*env)->GetArrayLength(env, array);
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned p = px[i];
        px[i] = PACK(p, clamp255((float) RED(p) + brightness), clamp255((float) GREEN(p) + brightness),
                clamp255((float) BLUE(p) + brightness));
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_saturation(JNIEnv *env, jclass cls,
        jintArray array, jfloat saturation)
{
    jsize n = (*env)->GetArrayLength(env, array);
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned p = px[i];
        float r = RED(p), g = GREEN(p), b = BLUE(p);
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        px[i] = PACK(p, clamp255(grey + (r - grey) * saturation), clamp255(grey + (g - grey) * saturation),
                clamp255(grey + (b - grey) * saturation));
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}

/*
 * Fills lut[0..255] from the curve's points (x0, y0, x1, y1, ..., x ascending) by monotone cubic
 * (Fritsch-Carlson) interpolation, so the curve passes through every point without overshooting
 * between them; levels outside the first and last x take that point's y. Returns 0 for a null
 * curve, which leaves lut as it is.
 */
static int build_lut(JNIEnv *env, jfloatArray curve, int lut[256])
{
    if (curve == NULL)
        return 0;
    jsize count = (*env)->GetArrayLength(env, curve) / 2;
    jfloat *p = (*env)->GetFloatArrayElements(env, curve, NULL);
    float *slope = malloc(sizeof(float) * count);
    float *tangent = malloc(sizeof(float) * count);
    for (jsize k = 0; k + 1 < count; k++)
        slope[k] = (p[2 * k + 3] - p[2 * k + 1]) / (p[2 * k + 2] - p[2 * k]);
    for (jsize k = 0; k < count; k++) {
        if (k == 0)
            tangent[k] = count > 1 ? slope[0] : 0.0f;
        else if (k == count - 1)
            tangent[k] = slope[k - 1];
        else if (slope[k - 1] * slope[k] <= 0.0f)
            tangent[k] = 0.0f;
        else
            tangent[k] = (slope[k - 1] + slope[k]) / 2.0f;
    }
    /* tangents at most three times the segment's slope keep each piece monotone */
    for (jsize k = 0; k + 1 < count; k++) {
        if (slope[k] == 0.0f) {
            tangent[k] = tangent[k + 1] = 0.0f;
            continue;
        }
        if (tangent[k] / slope[k] > 3.0f)
            tangent[k] = 3.0f * slope[k];
        if (tangent[k + 1] / slope[k] > 3.0f)
            tangent[k + 1] = 3.0f * slope[k];
    }
    jsize k = 0;
    for (int level = 0; level < 256; level++) {
        if (level <= p[0]) {
            lut[level] = clamp255(p[1]);
            continue;
        }
        if (level >= p[2 * count - 2]) {
            lut[level] = clamp255(p[2 * count - 1]);
            continue;
        }
        while (level >= p[2 * k + 2])
            k++;
        float h = p[2 * k + 2] - p[2 * k];
        float t = (level - p[2 * k]) / h;
        float t2 = t * t, t3 = t2 * t;
        lut[level] = clamp255((2 * t3 - 3 * t2 + 1) * p[2 * k + 1] + (t3 - 2 * t2 + t) * h * tangent[k]
                + (-2 * t3 + 3 * t2) * p[2 * k + 3] + (t3 - t2) * h * tangent[k + 1]);
    }
    free(slope);
    free(tangent);
    (*env)->ReleaseFloatArrayElements(env, curve, p, JNI_ABORT);
    return 1;
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_toneCurve(JNIEnv *env, jclass cls,
        jintArray array, jfloatArray rgb, jfloatArray red, jfloatArray green, jfloatArray blue)
{
    int lutR[256], lutG[256], lutB[256], lutRgb[256];
    for (int level = 0; level < 256; level++)
        lutR[level] = lutG[level] = lutB[level] = lutRgb[level] = level;
    build_lut(env, rgb, lutRgb);
    build_lut(env, red, lutR);
    build_lut(env, green, lutG);
    build_lut(env, blue, lutB);
    jsize n = (*env)->GetArrayLength(env, array);
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned p = px[i];
        px[i] = PACK(p, lutR[lutRgb[RED(p)]], lutG[lutRgb[GREEN(p)]], lutB[lutRgb[BLUE(p)]]);
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}

/*
 * Each pixel is scaled by 1 - (alpha / 255) * d * d, where d is its distance from the centre with
 * the corners at 1: the centre keeps its colour and the corners darken most.
 */
JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_vignette(JNIEnv *env, jclass cls,
        jintArray array, jint width, jint height, jint alpha)
{
    unsigned *px = (unsigned *) (*env)->GetIntArrayElements(env, array, NULL);
    float halfW = width / 2.0f, halfH = height / 2.0f, strength = alpha / 255.0f;
    for (jint y = 0; y < height; y++) {
        float dy = (y + 0.5f - halfH) / halfH;
        for (jint x = 0; x < width; x++) {
            float dx = (x + 0.5f - halfW) / halfW;
            float factor = 1.0f - strength * (dx * dx + dy * dy) / 2.0f;
            unsigned p = px[y * width + x];
            px[y * width + x] = PACK(p, clamp255(RED(p) * factor), clamp255(GREEN(p) * factor),
                    clamp255(BLUE(p) * factor));
        }
    }
    (*env)->ReleaseIntArrayElements(env, array, (jint *) px, 0);
}
