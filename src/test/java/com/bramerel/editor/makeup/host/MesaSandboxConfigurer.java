package com.bramerel.editor.makeup.host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Keeps LWJGL and the Mesa bridge out of Robolectric's sandboxes, so that their native libraries
 * and the one EGL display are loaded once per JVM and shared by every sandbox.
 */
public class MesaSandboxConfigurer extends AndroidConfigurer {
    public MesaSandboxConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.lwjgl.");
        builder.doNotAcquirePackage("com.bramerel.editor.makeup.host.mesa.");
    }
}
