package com.cyroza.common;

import com.torrinor.R;

/**
 * The attribute tables of the common widgets, as aapt numbers them in R.styleable.
 */
public final class StyleableRes {
    public static final int[] CudaIconButton = R.styleable.CudaIconButton;
    public static final int CudaIconButton_cudaIcon = R.styleable.CudaIconButton_cudaIcon;
    public static final int CudaIconButton_cudaIconStyle = R.styleable.CudaIconButton_cudaIconStyle;
    public static final int CudaIconButton_cudaIconSize = R.styleable.CudaIconButton_cudaIconSize;
    public static final int CudaIconButton_cudaIconColor = R.styleable.CudaIconButton_cudaIconColor;
    public static final int CudaIconButton_text = R.styleable.CudaIconButton_text;
    public static final int CudaIconButton_textSize = R.styleable.CudaIconButton_textSize;
    public static final int CudaIconButton_textColor = R.styleable.CudaIconButton_textColor;
    public static final int[] CudaIconTextView = R.styleable.CudaIconTextView;
    public static final int CudaIconTextView_cudaIconStyle = R.styleable.CudaIconTextView_cudaIconStyle;
    public static final int[] CUDACircularProgress = R.styleable.CUDACircularProgress;
    public static final int CUDACircularProgress_progressWidth = R.styleable.CUDACircularProgress_progressWidth;
    public static final int CUDACircularProgress_trackColor = R.styleable.CUDACircularProgress_trackColor;
    public static final int CUDACircularProgress_progressColor = R.styleable.CUDACircularProgress_progressColor;
    public static final int CUDACircularProgress_animationDuration = R.styleable.CUDACircularProgress_animationDuration;
    public static final int[] CUDARadialPicker = R.styleable.CUDARadialPicker;
    public static final int CUDARadialPicker_text_size = R.styleable.CUDARadialPicker_text_size;
    public static final int CUDARadialPicker_text_color = R.styleable.CUDARadialPicker_text_color;
    public static final int CUDARadialPicker_tiers = R.styleable.CUDARadialPicker_tiers;
    public static final int CUDARadialPicker_handleRadius = R.styleable.CUDARadialPicker_handleRadius;
    public static final int CUDARadialPicker_handleColor = R.styleable.CUDARadialPicker_handleColor;
    public static final int[] CUDARadioButton = R.styleable.CUDARadioButton;
    public static final int CUDARadioButton_buttonText = R.styleable.CUDARadioButton_buttonText;
    public static final int CUDARadioButton_buttonTextSize = R.styleable.CUDARadioButton_buttonTextSize;
    public static final int[] CUDARadioGroup = R.styleable.CUDARadioGroup;
    public static final int CUDARadioGroup_buttonTextColor = R.styleable.CUDARadioGroup_buttonTextColor;
    public static final int CUDARadioGroup_buttonTextHighlightColor = R.styleable.CUDARadioGroup_buttonTextHighlightColor;
    public static final int CUDARadioGroup_highlightColor = R.styleable.CUDARadioGroup_highlightColor;
    public static final int[] RobotoButton = R.styleable.RobotoButtonFace;
}
