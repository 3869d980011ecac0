/**
 * Sends every layer through im.send on a thread of its own, between an updateStarter carrying the
 * drawing size and session id and a closing updateStopper. Layers go from last to first in the
 * list. Non-text layers have ptArr rebuilt from their path before sending, and each label is
 * printed to standard output.
 */
public class sendLayers implements Runnable {
	Thread t = null;
	imprimatur im = null;

	public sendLayers(imprimatur im) {
		this.im=im;
	}

	public void start() {
		t= new Thread (this);
		t.start();
	}

	public void stop() {
		if (t!=null) t.stop();
		t=null;
	}

	public void run()	{

		System.out.print("Starting.");
		Object[] a = im.lyrs.layer.toArray();
		im.send(new updateStarter(env.DA_WIDTH,env.DA_HEIGHT,im.SessID));
		for (int i=a.length-1;i>=0;i--) {
			iLayer iS = (iLayer)a[i];
			if (iS.type!=env.TEXT) { // not text
				iS.ptArr = im.lyrs.getPts(iS.gp);
			}
			String str=iS.lbl.getText();
			im.send(new D(iS.ptArr,str,iS.fillColor,iS.lineColor,iS.selected,iS.dashed,iS.dash,iS.dashGap,iS.visible,iS.locked,iS.type,iS.font,iS.cap,iS.join,iS.lineWidth,iS.id,iS.fill,iS.patNum,iS.rotation,iS.imgURL));
			System.out.println(str);
		}
		im.send(new updateStopper());
		System.out.println("Done");
	}

}
