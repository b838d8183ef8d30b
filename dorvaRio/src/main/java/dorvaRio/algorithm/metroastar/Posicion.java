package dorvaRio.algorithm.metroastar;

/**
 * Coordenadas de una estacion, leidas por Metro.distance para la heuristica.
 */
public class Posicion {

	private final float latitud;
	private final float longitud;

	public Posicion(float latitud, float longitud) {
		this.latitud = latitud;
		this.longitud = longitud;
	}

	public float getLatitud() {
		return latitud;
	}

	public float getLongitud() {
		return longitud;
	}
}
