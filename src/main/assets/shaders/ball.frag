#version 300 es
precision mediump float;
// Fills the circle inside the quad in the ball's colour.
uniform vec4 uColor;
in vec2 vCorner;
out vec4 fragColor;

void main() {
    if (dot(vCorner, vCorner) > 1.0) {
        discard;
    }
    fragColor = uColor;
}
