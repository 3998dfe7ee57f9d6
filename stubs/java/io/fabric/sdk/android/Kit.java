// Stand-in for io.fabric.sdk.android.Kit (Fabric SDK, served only by Fabric's own, closed
// repository): the base type of the kits Fabric.with(..) takes. No-op.
package io.fabric.sdk.android;

public abstract class Kit {
}
