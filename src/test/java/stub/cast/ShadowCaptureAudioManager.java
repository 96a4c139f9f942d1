package stub.cast;

import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.media.projection.MediaProjection;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Test host only: stands in for the system audio service's registration of an audio policy, which
 * Robolectric's audio service does not answer. A policy carrying a screen-capture projection (playback
 * capture) is registered when the projection allows its audio to be captured, as the service does.
 */
@Implements(AudioManager.class)
public class ShadowCaptureAudioManager extends ShadowAudioManager {
    @Implementation
    protected static int registerAudioPolicyStatic(AudioPolicy policy) {
        MediaProjection projection = policy.getMediaProjection();
        try {
            if (projection != null && !projection.getProjection().canProjectAudio()) {
                return AudioManager.ERROR;
            }
        } catch (RemoteException e) {
            return AudioManager.ERROR;
        }
        policy.setRegistration("playback-capture-" + System.identityHashCode(policy));
        return AudioManager.SUCCESS;
    }
}
