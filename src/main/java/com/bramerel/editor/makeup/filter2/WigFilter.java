/*
 * Runs a caller-supplied fragment shader with a vertex shader that multiplies each position by a
 * transformMatrix uniform. It feeds the shader a blend coefficient, one or two colors, a gradient
 * position and two on/off flags. Each setter stores its value and sends it as a uniform. onInit
 * looks up the uniform locations and replays the stored values, so they reach the program once it
 * exists.
 */
package com.bramerel.editor.makeup.filter2;

import android.opengl.GLES20;

import org.obvivex.lib.filter.gpu.father.GPUImageFilter;

public class WigFilter extends GPUImageFilter {

	private int drawSrcImageLocation;
	private int mixCoefLocation;
	private int wigColorLocation;
	private int wigColor2Location;
	
	private int gradientLocation;
	private int isGradientLocation;
	
	private float[] gradientPosition;
	private boolean isGradient;
	
	private float[] wigColor;
	private float[] wigColor2;
	
	private float mixCoef;
	private boolean isDrawSrcImage;

	public WigFilter(String fragmentShader) {
		super(
				"" +
                        "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        " \n"+
                        "uniform mat4 transformMatrix;\n" +
                        "\n"+
                        "varying vec2 textureCoordinate;\n" +
                        " \n"+
                        "void main()\n"+
                        "{\n"+
                        "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n"+
                        "}",
				fragmentShader);
	}
	
	/**
	 * A null position is stored but not sent, so the uniform keeps its previous value.
	 */
	public void setGradientPosition(float[] pos){
		gradientPosition = pos;
		if (gradientPosition != null) {
			setFloatVec2(gradientLocation, gradientPosition);
		}
	}
	
	/**
	 * Flags are sent as float uniforms: 1.0 for true and 0.0 for false.
	 */
	public void setDrawSrcImage(boolean isDraw){
		this.isDrawSrcImage = isDraw;
		if (isDraw) {
			setFloat(drawSrcImageLocation, 1.0f);
		}else {
			setFloat(drawSrcImageLocation, 0.0f);
		}
	}
	
	public void setGradient(boolean isGradient){
		this.isGradient = isGradient;
		if (isGradient) {
			setFloat(isGradientLocation, 1.0f);
		}else {
			setFloat(isGradientLocation, 0.0f);
		}
	}
	
	public void setMixCoef(float coef){
		this.mixCoef = coef;
		setFloat(mixCoefLocation, mixCoef);
	}
	
	public void setWigColor2(float[] wigcolor2){
		this.wigColor2 = wigcolor2;
		if (wigcolor2 != null) {
			setFloatVec4(wigColor2Location, wigColor2);
		}
	}
	
	/**
	 * A null color is stored but not sent.
	 */
	public void setWigColor(float[] wigcolor){
		this.wigColor = wigcolor;
		if (wigcolor != null) {
			setFloatVec4(wigColorLocation, wigColor);
		}
	}
	
	 @Override
		public void onInit() {
			super.onInit();
			drawSrcImageLocation = GLES20.glGetUniformLocation(getProgram(), "isDrawSrcImage");
			mixCoefLocation = GLES20.glGetUniformLocation(getProgram(), "mixCoef");
			wigColorLocation = GLES20.glGetUniformLocation(getProgram(), "wigColor");
			wigColor2Location = GLES20.glGetUniformLocation(getProgram(), "wigColor2");
			
			gradientLocation = GLES20.glGetUniformLocation(getProgram(), "gradientLocation");
			isGradientLocation = GLES20.glGetUniformLocation(getProgram(), "isGradient");
			
			setMixCoef(mixCoef);
			
			setWigColor(wigColor);
			// The second color and gradient position are replayed only when the gradient is on;
			// otherwise they stay unsent, even if they were set.
			if (isGradient) {
				setWigColor2(wigColor2);
				setGradientPosition(gradientPosition);
			}
			
			setGradient(isGradient);
			setDrawSrcImage(isDrawSrcImage);
		}
}
