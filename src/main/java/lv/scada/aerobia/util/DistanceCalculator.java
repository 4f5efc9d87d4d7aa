/*
 * Computes the distance in meters between two Android locations and logs the inputs at info level.
 * With verbose logging on, it samples Location.distanceBetween five times in each direction. Each
 * value is weighted by how many samples in its own direction lie within 5 meters, and the heaviest
 * value is kept. Otherwise it takes Location.distanceTo. Both paths go through refineDistance,
 * which substitutes GeoUtils' distance when the candidate differs from it by more than 5 meters.
 */
package lv.scada.aerobia.util;

import android.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.MeasuredLocation;

public class DistanceCalculator {

	public static float distance(Location a, Location b) {
		if (AerobiaLog.isInfoEnabled()) {
			AerobiaLog.info("DistanceUtil", "Calculating distance between :");
			AerobiaLog.info("DistanceUtil", "location A : " + a);
			AerobiaLog.info("DistanceUtil", "location B : " + b);
		}
		if (AerobiaLog.isVerboseEnabled()) {
			// Pick the sampled distance that most other samples lie close to
			Map<Float, Integer> first = weightByNearby(sampleDistances(a, b));
			Map<Float, Integer> second = weightByNearby(sampleDistances(b, a));
			// For an equal distance key, the b-to-a weight replaces the a-to-b weight rather than
			// being added to it.
			first.putAll(second);
			int maxWeight = 0;
			float result = 0f;
			for (Map.Entry<Float, Integer> entry : first.entrySet()) {
				float distance = entry.getKey();
				int weight = entry.getValue();
				AerobiaLog.info("DistanceUtil", distance + " - " + weight);
				// Strict > keeps the first maximum met in HashMap iteration order.
				if (weight > maxWeight) {
					maxWeight = weight;
					result = distance;
				}
			}
			AerobiaLog.info("DistanceUtil", result + " selected with weight " + maxWeight);
			float simpleDistance = refineDistance(a, b, result);
			AerobiaLog.info("DistanceUtil", "Simple distance : " + simpleDistance);
			// refineDistance returns either result unchanged or the GeoUtils distance, so this
			// switches only when that substitution happened. For example, sampled 100 with
			// GeoUtils 107 gives 107, while GeoUtils 103 keeps 100.
			if (Math.abs(simpleDistance - result) > 1) {
				result = simpleDistance;
			}
			AerobiaLog.info("DistanceUtil", "Result : " + result);
			return result;
		} else {
			return simpleDistance(a, b);
		}
	}

	private static float refineDistance(Location a, Location b, float context) {
		float simpleDistance = GeoUtils.distanceMeters(new MeasuredLocation(a, 0), new MeasuredLocation(b, 0));
		AerobiaLog.info("DistanceUtil", "Simple distance : " + simpleDistance);
		// With a candidate of 100, a GeoUtils distance of 104 keeps 100, while 106 gives 106.
		if (Math.abs(simpleDistance - context) > 5) {
			AerobiaLog.info("DistanceUtil", "Correcting result");
			context = simpleDistance;
		}
		AerobiaLog.info("DistanceUtil", "Result : " + context);
		return context;
	}

	/**
	 * Counts the values within 5 meters of distance, including distance itself.
	 */
	private static int countNearby(List<Float> distances, float distance) {
		int result = 0;
		for (float next : distances) {
			if (Math.abs(next - distance) < 5) {
				result++;
			}
		}
		return result;
	}

	private static Map<Float, Integer> weightByNearby(List<Float> distances) {
		Map<Float, Integer> result = new HashMap<Float, Integer>();
		for (float distance : distances) {
			result.put(distance, countNearby(distances, distance));
		}
		return result;
	}

	private static float simpleDistance(Location a, Location b) {
		float distance = a.distanceTo(b);
		return refineDistance(a, b, distance);
	}

	private static List<Float> sampleDistances(Location a, Location b) {
		List<Float> distances = new ArrayList<Float>();
		for (int i = 0; i < 5; i++) {
			float[] result = new float[] { 0 };
			Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
			distances.add(result[0]);
		}
		return distances;
	}
}
