/*
 * Draws one integer value over simulated time as a step chart inside a bordered Swing panel. The
 * constructor plots the first point, builds the chart with a minutes-and-seconds date axis, and
 * keeps the series. Each later addAmount or removeAmount call appends a point to that series, and
 * the chart redraws from it. Time values are multiplied by 1000 because the date axis reads x
 * values as milliseconds.
 */
package debugger;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class PresentationLinePlot extends JPanel {
    private static final long serialVersionUID = 1L;

    //### constants #############################################
    private final int WIDTH;
    private final int HEIGHT;

    //### class attributes ######################################
    private XYSeries series;

    //### constructor ###########################################
    public PresentationLinePlot(String title, String yName, String name,
            int amount, double time, int width, int height) {
        super();
        WIDTH = width;
        HEIGHT = height;
        XYSeriesCollection dataset = new XYSeriesCollection();

        series = new XYSeries(name);
        // Seconds become milliseconds for the DateAxis: time 75.0 is stored as 75000 and labelled
        // 01:15.
        series.add(1000 * time, amount);
        dataset.addSeries(series);
        // A step chart holds each value flat until the next point. The three flags turn on the
        // legend and tooltips and leave URLs off.
        JFreeChart chart = ChartFactory.createXYStepChart(title, "time", yName, dataset,
                PlotOrientation.VERTICAL, true, true, false);

        setXYDateAxis(chart);

        ChartPanel chartPanel = new ChartPanel(chart);
        chartPanel.setPreferredSize(new Dimension(WIDTH - 20, HEIGHT - 40));

        this.setPreferredSize(new Dimension(WIDTH, HEIGHT));
        this.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        this.add(chartPanel);
    }

    //### methods ###############################################
    public void addAmount(int amount, double time) {
        series.add(1000 * time, amount);
    }

    /**
     * Appends the given value as the level at that time, exactly as addAmount does; nothing is
     * subtracted here.
     */
    public void removeAmount(int amount, double time) {
        series.add(1000 * time, amount);
    }

    private void setXYDateAxis(JFreeChart chart) {
        XYPlot plot = (XYPlot) chart.getPlot();
        DateAxis dateAxis = new DateAxis();
        // Hours are not shown, so 3675 s displays as 01:15. The times are elapsed times, not
        // clock times, so no zone offset is added.
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateAxis.setDateFormatOverride(formatter);
        plot.setDomainAxis(dateAxis);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
