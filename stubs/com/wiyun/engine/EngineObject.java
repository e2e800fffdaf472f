// Stand-in for the WiEngine 2D engine: base of engine objects; memory is the JVM's, so release calls only hand the object back.
package com.wiyun.engine;

public class EngineObject {
	public EngineObject autoRelease() {
		return this;
	}

	public EngineObject autoRelease(boolean release) {
		return this;
	}
}
