package com.callevik.android;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

import libcore.io.IoUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIoUtils;

/**
 * The host's libcore IoUtils: Robolectric's, plus taking a raw descriptor out of a FileDescriptor
 * (ParcelFileDescriptor.detachFd, which PdfRenderer calls), whose code asks the descriptor for its
 * owner tag, a method the host JVM's FileDescriptor lacks. The host sets no owner tags (Robolectric's
 * setFdOwner does nothing), so the raw descriptor is taken as on a device with none.
 */
@Implements(value = IoUtils.class, isInAndroidSdk = false)
public class IoUtilsShadow extends ShadowIoUtils {

    @Implementation
    protected static int acquireRawFd(FileDescriptor fd) throws ReflectiveOperationException {
        Field raw = FileDescriptor.class.getDeclaredField("fd");
        raw.setAccessible(true);
        int taken = raw.getInt(fd);
        raw.setInt(fd, -1);
        return taken;
    }
}
