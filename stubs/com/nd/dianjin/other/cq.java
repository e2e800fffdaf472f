// Stand-in for the DianJin offer-wall SDK's app states; ProgressButton indexes its six state images by a's ordinal.
package com.nd.dianjin.other;

public class cq {

	public enum a {
		APP_NOT_INSTALLED, APP_DOWNLOADING, APP_DOWNLOAD_PAUSE, APP_DOWNLOADED_NOT_INSTALL, APP_INSTALLED, APP_CAN_UPDATE
	}
}
