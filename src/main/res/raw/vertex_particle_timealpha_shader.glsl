// Each particle starts at a_Position and moves a_DirectionVector per second. It fades out over
// alphaRate seconds, and its point size grows by scaleRate times its size per second.
uniform mat4 u_Matrix;
uniform float u_Time;
uniform float alphaRate;
uniform float scaleRate;

attribute vec3 a_Position;
attribute vec3 a_Color;
attribute vec3 a_DirectionVector;
attribute float a_ParticleStartTime;
attribute float aPositionSize;

varying vec3 v_Color;
varying float v_Alpha;

void main() {
    float elapsedTime = u_Time - a_ParticleStartTime;
    vec3 currentPosition = a_Position + a_DirectionVector * elapsedTime;
    v_Color = a_Color;
    v_Alpha = clamp(1.0 - elapsedTime / max(alphaRate, 0.001), 0.0, 1.0);
    gl_Position = u_Matrix * vec4(currentPosition, 1.0);
    gl_PointSize = aPositionSize * (1.0 + scaleRate * elapsedTime);
}
