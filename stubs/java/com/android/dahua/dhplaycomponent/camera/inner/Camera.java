// Stands in for the Dahua play component's camera description (camera.inner.Camera), named only as a type by IWindowComponent.
package com.android.dahua.dhplaycomponent.camera.inner;

public class Camera {
}
