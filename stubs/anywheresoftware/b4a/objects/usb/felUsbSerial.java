package anywheresoftware.b4a.objects.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;

import anywheresoftware.b4a.BA;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stand-in for the felUsbSerial library: a USB serial port on the device's bulk endpoints. The
 * line settings go to the device as CDC line coding; reads go through UsbRequest and raise
 * DataAvailable(bytes) on the main thread; writes are bulk OUT transfers.
 */
public class felUsbSerial {
	private String eventName;
	private UsbDeviceConnection connection;
	private UsbInterface iface;
	private UsbEndpoint in, out;
	private UsbRequest request;
	private int baudRate = 9600, dataBits = 8, parity, stopBits;
	private volatile boolean open;

	/** Opens the device on the given interface, or on the first one with bulk endpoints when -1. */
	public void Initialize(String eventName, Object device, int interfaceIndex) {
		this.eventName = eventName.toLowerCase(BA.cul);
		UsbDevice d = (UsbDevice) device;
		for (int i = 0; i < d.getInterfaceCount() && iface == null; i++) {
			if (interfaceIndex != -1 && i != interfaceIndex)
				continue;
			UsbInterface candidate = d.getInterface(i);
			in = out = null;
			for (int e = 0; e < candidate.getEndpointCount(); e++) {
				UsbEndpoint ep = candidate.getEndpoint(e);
				if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
					continue;
				if (ep.getDirection() == UsbConstants.USB_DIR_IN)
					in = ep;
				else
					out = ep;
			}
			if (in != null && out != null)
				iface = candidate;
		}
		if (iface == null)
			throw new RuntimeException("No interface with bulk endpoints.");
		connection = ((UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE)).openDevice(d);
		connection.claimInterface(iface, true);
		open = true;
		setLineCoding();
	}

	/** CDC SET_LINE_CODING: rate (4 bytes, little endian), stop bits, parity, data bits. */
	private void setLineCoding() {
		if (!open)
			return;
		byte[] coding = { (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
				(byte) stopBits, (byte) parity, (byte) dataBits };
		connection.controlTransfer(0x21, 0x20, 0, iface.getId(), coding, coding.length, 1000);
	}

	public void setBaudRate(int rate) {
		baudRate = rate;
		setLineCoding();
	}

	public void setDataBits(int bits) {
		dataBits = bits;
		setLineCoding();
	}

	public void setParity(int p) {
		parity = p;
		setLineCoding();
	}

	public void setStopBits(int bits) {
		stopBits = bits;
		setLineCoding();
	}

	public void StartReading(final BA ba) {
		final UsbDeviceConnection c = connection;
		final UsbEndpoint ep = in;
		final UsbRequest r = request = new UsbRequest();
		r.initialize(c, ep);
		Thread reader = new Thread(new Runnable() {
			public void run() {
				while (open && c == connection) {
					ByteBuffer buffer = ByteBuffer.allocate(ep.getMaxPacketSize());
					if (!r.queue(buffer) || c.requestWait() != r)
						break;
					if (open && c == connection && buffer.position() > 0)
						ba.raiseEventFromDifferentThread(felUsbSerial.this, null, 0, eventName + "_dataavailable", false,
								new Object[] { Arrays.copyOf(buffer.array(), buffer.position()) });
				}
			}
		}, "felUsbSerial");
		reader.setDaemon(true);
		reader.start();
	}

	public void Write(byte[] data) {
		connection.bulkTransfer(out, data, data.length, 1000);
	}

	public boolean IsInitialized() {
		return open;
	}

	public void Close() {
		if (!open)
			return;
		open = false;
		if (request != null)
			request.close(); // ends the pending read
		request = null;
		connection.releaseInterface(iface);
		connection.close();
		connection = null;
		iface = null;
	}
}
