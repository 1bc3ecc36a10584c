// Stand-in for Fabric's Kit: a tool started with Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
