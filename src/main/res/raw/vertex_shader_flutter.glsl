uniform mat4 uMVPMatrix;
attribute vec3 aPosition;
attribute vec2 aPositionSize;

void main() {
    gl_Position = uMVPMatrix * vec4(aPosition, 1.0);
    gl_PointSize = aPositionSize.x;
}
