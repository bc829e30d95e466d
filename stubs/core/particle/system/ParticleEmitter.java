package core.particle.system;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Stand-in for the particle-system library that emits particles from a view: plain, it keeps its
 * settings and draws nothing.
 */
public class ParticleEmitter {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private float speedMin, speedMax;
    private float scaleMin, scaleMax;
    private float acceleration;
    private int accelerationAngle;
    private float rotationSpeedMin, rotationSpeedMax;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator;

    public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleEmitter setSpeedRange(float min, float max) {
        speedMin = min;
        speedMax = max;
        return this;
    }

    public ParticleEmitter setScaleRange(float min, float max) {
        scaleMin = min;
        scaleMax = max;
        return this;
    }

    public ParticleEmitter setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleEmitter setRotationSpeedRange(float min, float max) {
        rotationSpeedMin = min;
        rotationSpeedMax = max;
        return this;
    }

    public ParticleEmitter setFadeOut(long duration, Interpolator interpolator) {
        fadeOutDuration = duration;
        fadeOutInterpolator = interpolator;
        return this;
    }

    /** Emits particles from the view: nothing is drawn. */
    public void emit(View emitter, int particlesPerSecond) {
    }
}
