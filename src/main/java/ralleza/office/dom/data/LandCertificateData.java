package ralleza.office.dom.data;

public class LandCertificateData {
}
