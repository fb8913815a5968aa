// Stand-in for GPUImage 1.x's GPUImageFilter: an image filter. There is no GL renderer here, so
// every filter leaves the picture as it is.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	public GPUImageFilter() {
	}
}
