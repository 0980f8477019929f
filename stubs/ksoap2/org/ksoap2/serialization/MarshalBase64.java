// Stand-in for kSOAP2's MarshalBase64: the app registers it but never sends or reads a byte[], so registering does nothing.
package org.ksoap2.serialization;

public class MarshalBase64 {
	public void register(SoapSerializationEnvelope envelope) {
	}
}
