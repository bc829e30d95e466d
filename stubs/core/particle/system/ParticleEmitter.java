package core.particle.system;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the particle-system library that emits particles from a view: plain, it takes its
 * settings and draws nothing.
 */
public class ParticleEmitter {

    public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    }

    public ParticleEmitter setSpeedRange(float min, float max) {
        return this;
    }

    public ParticleEmitter setScaleRange(float min, float max) {
        return this;
    }

    public ParticleEmitter setAcceleration(float acceleration, int angle) {
        return this;
    }

    public ParticleEmitter setRotationSpeedRange(float min, float max) {
        return this;
    }

    public ParticleEmitter setFadeOut(long duration, Interpolator interpolator) {
        return this;
    }

    /** Emits particles from the view: nothing is drawn. */
    public void emit(View emitter, int particlesPerSecond) {
    }
}
