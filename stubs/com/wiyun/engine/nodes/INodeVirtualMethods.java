// Stand-in for the WiEngine 2D engine: the Java hooks a node calls as it draws, enters and leaves the running scene.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
	void jDraw();

	void jOnEnter();

	void jOnEnterTransitionDidFinish();

	void jOnExit();
}
