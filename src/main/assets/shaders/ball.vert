#version 300 es
// One ball: a quad of corners -1..1 placed at uCenter with half sizes uRadius, both in 0..1 of the surface.
layout(location = 0) in vec2 aCorner;
uniform vec2 uCenter;
uniform vec2 uRadius;
out vec2 vCorner;

void main() {
    vCorner = aCorner;
    gl_Position = vec4((uCenter + aCorner * uRadius) * 2.0 - 1.0, 0.0, 1.0);
}
