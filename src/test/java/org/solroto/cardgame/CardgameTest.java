package org.solroto.cardgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.solroto.Device;
import org.solroto.platform.PushService;

@RunWith(RobolectricTestRunner.class)
public class CardgameTest {
	@Test
	public void launchShowsGameAndWebLayerAndStartsPushService() throws Exception {
		ActivityController<? extends Activity> launched = Device.launch();
		cardgame game = (cardgame) launched.get();
		ViewGroup content = game.findViewById(android.R.id.content);
		assertEquals(2, content.getChildCount());
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof FrameLayout);
		assertNotNull(PushService.m_pushServive);
		assertSame(game, cardgame.getInstance());
		launched.pause().stop().destroy();
		assertNull(cardgame.getInstance());
	}
}
