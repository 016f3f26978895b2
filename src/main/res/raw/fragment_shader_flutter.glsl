precision mediump float;
uniform sampler2D sTexture;

void main() {
    gl_FragColor = texture2D(sTexture, gl_PointCoord);
}
