package com.jallelix.games.common;

public final class Lerp {
        
    public static float lerp(float startVal, float endVal, float totalTime, float elapsedTime) {
        float value = startVal;
        // Returns startVal while elapsedTime is zero or negative and clamps to endVal once time is
        // used up, so it never overshoots.
        if(elapsedTime > 0 && elapsedTime < totalTime) {
            final float changeInValue = endVal - startVal;
            final float percentage    = elapsedTime/totalTime;
            
            value += changeInValue * percentage;
        } else if(elapsedTime >= totalTime) {
            value = endVal;
        }
        
        return value;
    }
    
    public static float ease(float startVal, float endVal, float totalTime, float elapsedTime) {
        float value = startVal;
        if(elapsedTime > 0 && elapsedTime < totalTime) {
            final float changeInVal = endVal - startVal;
            // t runs from 0 to 2 over totalTime, so each half of the cubic ease-in-out covers half
            // the change; at elapsed = total/2 the value is halfway.
            float t         = elapsedTime/(totalTime/2);
            
            if(t < 1.0f) {
                value += changeInVal/2*t*t*t;
            } else {
                t -= 2;
                // Shifting t to the range -1..0 mirrors the curve so it decelerates into endVal.
                value += changeInVal/2*(t*t*t + 2);
            }
        } else if(elapsedTime >= totalTime) {
            value = endVal;
        }
        
        return value;
    }
    
    /**
     * 
     * @param t The time for which to interpolate
     * @param p0 Start position
     * @param p1 Control Point
     * @param p2 End position
     * @return
     */
    public static float bezierQuadratic(float t, float p0, float p1, float p2) {
        // t is not clamped; values outside 0..1 extrapolate past the end points.
        final float tVal = 1 - t;
        return tVal*tVal*p0 + 2*tVal*t*p1 + t*t*p2;
    }
    
    /**
     * 
     * @param t The time for which to interpolate
     * @param p0 Start position
     * @param p1 First control point
     * @param p2 Second control point
     * @param p3 End position
     * @return
     */
    public static float bezierCubic(float t, float p0, float p1, float p2, float p3) {
        final float tVal = 1 - t;
        
        return tVal*tVal*tVal*p0 + 3*tVal*tVal*t*p1 + 3*tVal*t*t*p2 + t*t*t*p3;
    }
}
