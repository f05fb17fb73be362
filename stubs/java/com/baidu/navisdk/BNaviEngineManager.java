/* Stand-in for the Baidu navigation SDK's BNaviEngineManager: only holds the engine init callback type. */
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
