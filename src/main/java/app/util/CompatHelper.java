/*
 * Static helpers for Android and Kotlin interop that share no state except the per-view animation
 * map that setViewAlpha reads and fills. The permission check first asks the context about the
 * permission and then, if the permission maps to an app op, asks AppOpsManager about that op. The
 * class and stream helpers box primitive class objects and read a whole stream into memory,
 * rethrowing any failure unchanged through sneakyThrow. Used as an insets listener, an instance
 * copies the bottom window inset into a view's bottom padding.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.WeakHashMap;

import animation.ViewScaleAnimation;
import insets.InsetsListener;
import insets.WindowInsetsData;
import checks.KotlinChecks;
import kotlin.jvm.internal.ClassReference;
import kotlin.reflect.KClass;

public class CompatHelper implements InsetsListener {
	
	public final static byte[] BASE64_ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82,
		83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
		111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };
    
    /**
     * Returns -1 when the permission is denied or no package exists for the uid, -2 when the
     * permission is granted but its app op is not in mode 0 (allowed), and 0 otherwise, including
     * when the permission has no app op or the API level is below 23.
     */
    public static int checkPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        } else {
            String op = null;
            String[] packages = null;
            if (Build.VERSION.SDK_INT >= 23) {
                op = AppOpsManager.permissionToOp(permission);
            }

            if (op == null) {
                return 0;
            } else {
                // The app op check needs a package name, so when the context has none, the first
                // package registered for this uid is used.
                if (packageName == null) {
                    packages = context.getPackageManager().getPackagesForUid(uid);
                    if (packages == null || packages.length <= 0) {
                        return -1;
                    }

                    packageName = packages[0];
                }

                // noteProxyOpNoThrow reports a denied op as a nonzero mode instead of throwing, so
                // any mode other than 0 becomes -2.
                return (Build.VERSION.SDK_INT >= 23 ? context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName) : 1) != 0 ? -2 : 0;
            }
        }
    }

    /**
     * Returns the distance from (centerX, centerY) to the farthest corner of the rectangle
     * spanning (0, 0) to (right, bottom). Example: center (10, 10) in a 100 by 40 rectangle gives
     * corner distances of about 14.1, 90.6, 94.9 and 31.6, so 94.9 is returned.
     */
    public static float maxDistance(float centerX, float centerY, float right, float bottom) {
        float toTopLeft = (float)Math.hypot((double)(0.0F - centerX), (double)(0.0F - centerY));
        float toTopRight = (float)Math.hypot((double)(right - centerX), (double)(0.0F - centerY));
        float toBottomRight = (float)Math.hypot((double)(right - centerX), (double)(bottom - centerY));
        float toBottomLeft = (float)Math.hypot((double)(0.0F - centerX), (double)(bottom - centerY));
        // The strict comparisons send a tie to a later corner, which has the same distance, so the
        // maximum is still returned.
        return toTopLeft > toTopRight && toTopLeft > toBottomRight && toTopLeft > toBottomLeft ? toTopLeft : (toTopRight > toBottomRight && toTopRight > toBottomLeft ? toTopRight : (toBottomRight > toBottomLeft ? toBottomRight : toBottomLeft));
    }
    
    /**
     * Maps a Kotlin class reference to its Java class and boxes primitives, so int becomes Integer
     * and void becomes Void, while reference types come back unchanged. The argument must be a
     * ClassReference, or the cast throws ClassCastException.
     */
    public static final Class getJavaObjectType(KClass type) {
		KotlinChecks.checkNotNullParameter(type, "<this>");
		Class jClass = ((ClassReference) type).getJClass();
		if (!jClass.isPrimitive()) {
			return jClass;
		} else {
			switch (jClass.getName()) {
				case "boolean": {
					return Boolean.class;
				}
				case "byte": {
					return Byte.class;
				}
				case "char": {
					return Character.class;
				}
				case "short": {
					return Short.class;
				}
				case "int": {
					return Integer.class;
				}
				case "float": {
					return Float.class;
				}
				case "long": {
					return Long.class;
				}
				case "double": {
					return Double.class;
				}
				case "void": {
					return Void.class;
				}
				default: {
					return jClass;
				}
			}
		}
	}
	
	/**
	 * Reads the stream to its end in 8192-byte chunks, with the buffer presized to at least the
	 * number of bytes reported as available. The stream is not closed here. Any failure, including
	 * a checked IOException, is rethrown as it is, without wrapping.
	 */
	public static final byte[] readBytes(InputStream in) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, in.available()));
			byte[] bytes = new byte[8192];
			for (int bytesRead = in.read(bytes); bytesRead >= 0; bytesRead = in.read(bytes)) {
				buffer.write(bytes, 0, bytesRead);
			}
			byte[] array = buffer.toByteArray();
			KotlinChecks.checkNotNullExpressionValue(array, "buffer.toByteArray()");
			return array;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * On legacy devices the alpha is stored in a ViewScaleAnimation kept per view in a weak map,
	 * so an entry disappears once its view is collected. On other devices the platform setAlpha is
	 * used.
	 */
	public static void setViewAlpha(View view, float alpha) {
		if (ViewScaleAnimation.legacyDevice) {
			WeakHashMap<View, ViewScaleAnimation> animations = ViewScaleAnimation.animationsByView;
			ViewScaleAnimation animation = animations.get(view);
			// A cached entry is reused only while it is still the view's current animation.
			// Otherwise a new one replaces it in the map.
			if (animation == null || animation != view.getAnimation()) {
				animation = new ViewScaleAnimation(view);
				animations.put(view, animation);
			}

			View target = animation.viewRef.get();
			// The view is invalidated only when the value changes and the weak reference still
			// holds the view, so setting the same alpha again causes no redraw.
			if (animation.alpha != alpha) {
				animation.alpha = alpha;
				if (target != null) {
					target.invalidate();
				}
			}
		} else {
			view.setAlpha(alpha);
		}

	}
	
	/**
	 * Boxes primitives like getJavaObjectType but matches by Class identity. For example,
	 * float.class gives Float.class, and String.class comes back as String.class.
	 */
	public static Class getWrapperType(Class primType) {
        if (primType == int.class) {
            return Integer.class;
        } else if (primType == float.class) {
            return Float.class;
        } else if (primType == byte.class) {
            return Byte.class;
        } else if (primType == double.class) {
            return Double.class;
        } else if (primType == long.class) {
            return Long.class;
        } else if (primType == char.class) {
            return Character.class;
        } else if (primType == boolean.class) {
            return Boolean.class;
        } else if (primType == short.class) {
            return Short.class;
        } else if (primType == void.class) {
            return Void.class;
        } else {
            return primType;
        }
    }

    /**
     * Replaces only the bottom padding with the bottom inset, keeps the other three sides, and
     * hands the same insets object back.
     */
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData windowInsets) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), windowInsets.getBottomInset());
        return windowInsets;
    }

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Because the cast to T is erased, the original throwable propagates unchanged. The
		// RuntimeException return type exists only so callers can write throw sneakyThrow(...) and
		// the compiler treats that path as ending.
		throw (T) thrown;
	}
}
