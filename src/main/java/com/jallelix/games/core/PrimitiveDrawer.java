/*
 * Draws untextured, single-color rectangles and triangles with OpenGL ES 1.0, reusing one small
 * vertex object for every shape. Each fill call turns texturing off, sets the color, uploads
 * vertices and indices, draws triangles, and then restores white color and texturing, so textured
 * drawing that follows is unaffected. Rectangle coordinates are given with y growing down from the
 * top of the screen and are flipped using Env.scrHeight.
 */
package com.jallelix.games.core;

import com.jallelix.games.collitions.Rect2;
import com.jallelix.games.common.Env;
import com.jallelix.games.common.GColor;

import javax.microedition.khronos.opengles.GL10;

public class PrimitiveDrawer
{    
    /**
     * Room for one rectangle: four corners and two triangles of three indices.
     */
    static final int MAX_VERTEXS = 4; 
    static final int MAX_INDEXES = 6;
    
    static final short[] sTriangleIdexes = {0, 1, 2};
    
    static final short[] sRectangleIdexes = {0, 1, 2, 2, 3, 0};
    
    /**
     * Scratch color shared by all instances, used only to split an int color into channels.
     */
    private static final GColor COLOR = new GColor();
    
    final Vertices mVertices;
    
    public PrimitiveDrawer()
    {
        mVertices = new Vertices(MAX_VERTEXS, MAX_INDEXES, false, false);
    }
    
    
    /**
     * Outlines the rectangle with four strips one unit thick (left, right, top, bottom), each
     * lying inside the rectangle's edges.
     */
    public void drawNativeRect(GL10 gl, Rect2 border, int color, float alpha)
    {
        fillNativeRect(gl, border.x, border.y, 1, border.height, color, alpha);
        fillNativeRect(gl, border.x + border.width - 1, border.y, 1, border.height, color, alpha);
        fillNativeRect(gl, border.x, border.y, border.width, 1, color, alpha);
        fillNativeRect(gl, border.x, border.y + border.height - 1, border.width, 1, color, alpha);
    }
    
    
    /**
     * Corner array reused by every rectangle fill so no array is allocated per call.
     */
    private float[] vertxsRectAux = new float[MAX_VERTEXS * 2];
    
    public void fillNativeRect(GL10 gl, float x, float y, float width, float height, int color, float alpha)
    {
        float left = x;
        // Flips y: with scrHeight 480, y 10 and height 20, top is 470 and bottom is 450.
        float top = (Env.scrHeight - y);
        float right = (x + width);
        float bottom = top - height;
        vertxsRectAux[0] = left;
        vertxsRectAux[1] = top;
        vertxsRectAux[2] = right;
        vertxsRectAux[3] = top;
        vertxsRectAux[4] = right;
        vertxsRectAux[5] = bottom;
        vertxsRectAux[6] = left;
        vertxsRectAux[7] = bottom;
        gl.glDisable(GL10.GL_TEXTURE_2D);
        COLOR.set(color);
        gl.glColor4f(COLOR.r, COLOR.g, COLOR.b, alpha);
        mVertices.bind(gl);
        mVertices.setVertices(vertxsRectAux, 0, vertxsRectAux.length);
        mVertices.setIndices(sRectangleIdexes, 0, sRectangleIdexes.length);
        mVertices.draw(gl, GL10.GL_TRIANGLES, 0, sRectangleIdexes.length);
        mVertices.unbind(gl);
        gl.glColor4f(1, 1, 1, 1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
    
    public void fillNativeRect(GL10 gl, Rect2 rect2, int color, float alpha)
    {
        fillNativeRect(gl, rect2.x, rect2.y, rect2.width, rect2.height, color, alpha);
    }
    
    /**
     * Points are used as given, with no flip of y, unlike the rectangle fills.
     */
    public void fillNativeTriangle(GL10 gl, float x, float y, float x1, float y1, float x2, float y2, int color, float alpha)
    {
        float[] vertx = {
                x, y,
                x1, y1,
                x2, y2,
        };
        gl.glDisable(GL10.GL_TEXTURE_2D);
        COLOR.set(color);
        gl.glColor4f(COLOR.r, COLOR.g, COLOR.b, alpha);
        mVertices.bind(gl);
        mVertices.setVertices(vertx, 0, vertx.length);
        mVertices.setIndices(sRectangleIdexes, 0, sTriangleIdexes.length);
        mVertices.draw(gl, GL10.GL_TRIANGLES, 0, sTriangleIdexes.length);
        mVertices.unbind(gl);
        gl.glColor4f(1, 1, 1, 1);
        gl.glEnable(GL10.GL_TEXTURE_2D);
    }
    
}
